/*
 * Immutable value describing one menu entry: an id, an icon resource number, a text label, a
 * visibility flag and the handler to run when it is chosen. Equality and hashing cover all five
 * fields, so two items built from equal parts compare equal.
 */
package unnamed;

public final class MileDexMenuItem {
   public final String id;
   public final int iconRes;
   public final String label;
   public final boolean visible;
   public final ChatsActionHandler onClick;

   public MileDexMenuItem(String id, int iconRes, String label, boolean visible, ChatsActionHandler onClick) {
      this.id = id;
      this.iconRes = iconRes;
      this.label = label;
      this.visible = visible;
      this.onClick = onClick;
   }

   @Override
   public final String toString() {
      return "MileDexMenuItem(id=" + this.id + ", iconRes=" + this.iconRes + ", label=" + this.label + ", visible=" + this.visible + ", onClick=" + this.onClick + ")";
   }

   @Override
   public final int hashCode() {
      // Combines the fields in declaration order, passing 31 as the multiplier to the HashHelper
      // steps for iconRes and visible; id, label and onClick are dereferenced without null checks,
      // so a null one throws NullPointerException here and in equals.
      int hash = this.id.hashCode() * 31;
      int withIcon = HashHelper.mix(this.iconRes, hash, 31);
      int withVisible = HashHelper.hashBoolean((this.label.hashCode() + withIcon) * 31, 31, this.visible);
      return this.onClick.hashCode() + withVisible;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MileDexMenuItem)) {
         return false;
      } else {
         MileDexMenuItem that = (MileDexMenuItem)other;
         return this.id.equals(that.id) && this.iconRes == that.iconRes && this.label.equals(that.label) && this.visible == that.visible && this.onClick.equals(that.onClick);
      }
   }
}
