/*
 * A SizeCondition that ignores the image and always answers with its stored flag, false when built
 * without one.
 */
package unnamed;

public final class FixedPredicate implements SizeCondition {
   public static final int DEFAULT = 0;
   public boolean value;

   public FixedPredicate(boolean value) {
      this.value = value;
   }

   @Override
   public final boolean isEnabled() {
      return this.value;
   }

   @Override
   public final boolean test(ImageSize size) {
      return this.value;
   }

   public FixedPredicate() {
   }
}
