/*
 * Base for saved view state that wraps the parent's Parcelable state. EMPTY_STATE acts as a
 * sentinel: passing it in stores null, and a null parent read back from a Parcel becomes
 * EMPTY_STATE rather than null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedState implements Parcelable {
    public static final EmptyState EMPTY_STATE = new EmptyState();
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator((byte) 0);
    public final Parcelable superState;

    public SavedState(Parcelable superState) {
        // Null is refused; a caller with no parent state passes EMPTY_STATE instead.
        if (superState == null) {
            ThrowHelpers.throwIllegalArgument("superState must not be null");
            throw null;
        }
        this.superState = superState == EMPTY_STATE ? null : superState;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // When the parent was EMPTY_STATE, null is written here, and the parcel constructor turns
        // it back into EMPTY_STATE.
        parcel.writeParcelable(superState, flags);
    }

    public SavedState() {
        this.superState = null;
    }

    public SavedState(Parcel parcel, ClassLoader loader) {
        Parcelable parcelable = parcel.readParcelable(loader);
        this.superState = parcelable == null ? EMPTY_STATE : parcelable;
    }
}
