/*
 * Value object for a block of rich text: a BlockKind, its text, a list of spans and an int number,
 * all compared field by field.
 */
package unnamed;

import java.util.List;

public final class RichTextBlock {
   public final BlockKind kind;
   public final String text;
   public final List spans;
   public final int number;

   public RichTextBlock(BlockKind kind, String text, List spans, int number) {
      this.kind = kind;
      this.text = text;
      this.spans = spans;
      this.number = number;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof RichTextBlock)
            ? false
            : this.kind == ((RichTextBlock) other).kind
               && this.text.equals(((RichTextBlock) other).text)
               && this.spans.equals(((RichTextBlock) other).spans)
               && this.number == ((RichTextBlock) other).number;
      }
   }

   @Override
   public int hashCode() {
      // Uses the same four fields as equals, so equal blocks get equal hashes. Kind and text go
      // through Strings.mixHash, and the spans and number are then folded in with a factor of 31.
      return Integer.hashCode(this.number)
         + (this.spans.hashCode() + Strings.mixHash(this.kind.hashCode() * 31, 31, this.text)) * 31;
   }

   @Override
   public String toString() {
      return "RichTextBlock(kind=" + this.kind + ", text=" + this.text + ", spans=" + this.spans + ", number=" + this.number + ")";
   }
}
