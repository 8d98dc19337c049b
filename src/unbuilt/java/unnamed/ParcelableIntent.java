/*
 * Parcelable wrapper around an Intent. writeToParcel opens a header with fp.M, writes the intent
 * as field 1 with fp.H, and closes the header with fp.N at the position fp.M returned.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIntent extends j0 {

   public static final Parcelable.Creator<ParcelableIntent> CREATOR = new ParcelableCreator((byte) 18);

   public final Intent intent;

   public ParcelableIntent(Intent intent) {
      this.intent = intent;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int i) {
      int headerPosition = fp.M(parcel, 20293);
      fp.H(parcel, 1, this.intent, i);
      fp.N(parcel, headerPosition);
   }
}
