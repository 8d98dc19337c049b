/*
 * Immutable value for what a preview shows: required text, an optional icon resource and
 * description, and an error flag. The masked constructor picks defaults by bit and delegates to
 * the full constructor, which rejects a null text. equals, hashCode and toString cover all four
 * fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Text, optional icon and error flag shown by a preview.
 */
public final class PreviewPresentation {

   public final boolean isError;

   public final String text;

   public final String iconDescription;

   public final Integer iconRes;

   /**
    * Bits 2 and 4 of {@code i} replace iconRes and iconDescription with null.
    */
   public PreviewPresentation(String text, Integer iconRes, String iconDescription, int i) {
      // The masked form always sets isError to false. For example, i = 6 drops both icon values,
      // while i = 0 keeps them.
      this(text, (i & 2) != 0 ? null : iconRes, (i & 4) != 0 ? null : iconDescription, false);
   }

   @Override
   public final boolean equals(Object obj) {
      if (this != obj) {
         if (obj instanceof PreviewPresentation) {
            PreviewPresentation previewPresentation = (PreviewPresentation) obj;
            if (Intrinsics.areEqual(this.text, previewPresentation.text) && Intrinsics.areEqual(this.iconRes, previewPresentation.iconRes) && Intrinsics.areEqual(this.iconDescription, previewPresentation.iconDescription)) {
               return this.isError == previewPresentation.isError;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int hash = this.text.hashCode() * 31;
      Integer iconRes = this.iconRes;
      // Null icon fields count as 0. Each partial hash is multiplied by 31 before the next field
      // is added, and isError is added last.
      int hash2 = (hash + (iconRes == null ? 0 : iconRes.hashCode())) * 31;
      String iconDescription = this.iconDescription;
      return Boolean.hashCode(this.isError) + ((hash2 + (iconDescription != null ? iconDescription.hashCode() : 0)) * 31);
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder("PreviewPresentation(text=");
      sb.append(this.text);
      sb.append(", iconRes=");
      sb.append(this.iconRes);
      sb.append(", iconDescription=");
      sb.append(this.iconDescription);
      sb.append(", isError=");
      sb.append(this.isError);
      sb.append(')');
      return sb.toString();
   }

   public PreviewPresentation(String text, Integer iconRes, String iconDescription, boolean isError) {
      // Throws NullPointerException when text is null, so hashCode can call text.hashCode without
      // a check.
      text.getClass();
      this.text = text;
      this.iconRes = iconRes;
      this.iconDescription = iconDescription;
      this.isError = isError;
   }
}
