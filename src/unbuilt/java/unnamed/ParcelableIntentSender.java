/*
 * Wraps an IntentSender together with an optional fill-in Intent, a request code and flags so they
 * can travel as an Android Parcelable. The constructor reads the fields back in exactly the order
 * writeToParcel writes them: sender, intent, requestCode, flags.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ParcelableIntentSender implements Parcelable {
    public static final Parcelable.Creator<ParcelableIntentSender> CREATOR = new SenderCreator((byte) 1);
    public final IntentSender sender;
    public final Intent intent;
    public final int requestCode;

    public ParcelableIntentSender(Parcel p) {
        Parcelable parcelable = p.readParcelable(IntentSender.class.getClassLoader());
        // The sender is required; a parcel without one fails here. The intent read next may be
        // null.
        Objects.requireNonNull(parcelable);
        IntentSender intentSender = (IntentSender) parcelable;
        Intent intent = (Intent) p.readParcelable(Intent.class.getClassLoader());
        int requestCode = p.readInt();
        int flags = p.readInt();
        this.sender = intentSender;
        this.intent = intent;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    public final int flags;

    @Override // android.os.Parcelable
    public final int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        Objects.requireNonNull(out);
        // The parameter flags only controls how the nested parcelables are written; the field
        // this.flags is what gets stored below.
        out.writeParcelable(this.sender, flags);
        out.writeParcelable(this.intent, flags);
        out.writeInt(this.requestCode);
        out.writeInt(this.flags);
    }
}
