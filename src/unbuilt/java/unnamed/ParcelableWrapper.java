/*
 * Adds one nested Parcelable to the state that StateBase handles. The Parcel constructor reads it
 * after the base fields and writeToParcel writes it after them, so the two must keep the same
 * order. Without a supplied loader, NestedStateOwner's class loader is used.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableWrapper extends StateBase {
    public static final Parcelable.Creator<ParcelableWrapper> CREATOR = new ParcelableCreator((byte) 1);
    public Parcelable parcelable;

    public ParcelableWrapper(Parcelable parcelable) {
        super(parcelable);
    }

    public ParcelableWrapper(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        parcelable = parcel.readParcelable(loader == null ? NestedStateOwner.class.getClassLoader() : loader);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.parcelable, 0);
    }
}
