/*
 * Holds sync status in nine fields and writes them to a Parcel in a tagged layout. writeToParcel
 * opens a header with 20293. Each field is then written with an id from 1 to 9 and its byte size.
 * finishHeader closes the header using the position returned at the start.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SyncStatusParcel extends Parcelable2 {
    /**
     * Reading goes through ParcelableCreator variant 14, which has to agree with the field ids
     * written below.
     */
    public static final Parcelable.Creator<SyncStatusParcel> CREATOR = new ParcelableCreator((byte) 14);
    public final int versionCode;
    public final int count;
    public final int flags;
    public final long startMs;
    public final long endMs;
    public final String label;
    public final String detail;
    public final int retries;
    public final int priority;

    public SyncStatusParcel(int version, int count, int flags, long startMs, long endMs, String label, String detail, int retries, int priority) {
        this.versionCode = version;
        this.count = count;
        this.flags = flags;
        this.startMs = startMs;
        this.endMs = endMs;
        this.label = label;
        this.detail = detail;
        this.retries = retries;
        this.priority = priority;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerStart = CoroutineHelpers.beginHeader(dest, 20293);
        // Sizes 4 and 8 match the bytes written by writeInt and writeLong. A mismatch between a
        // header and the value that follows would break reading of the fields after it.
        CoroutineHelpers.writeFieldHeader(dest, 1, 4);
        dest.writeInt(this.versionCode);
        CoroutineHelpers.writeFieldHeader(dest, 2, 4);
        dest.writeInt(this.count);
        CoroutineHelpers.writeFieldHeader(dest, 3, 4);
        dest.writeInt(this.flags);
        CoroutineHelpers.writeFieldHeader(dest, 4, 8);
        dest.writeLong(this.startMs);
        CoroutineHelpers.writeFieldHeader(dest, 5, 8);
        dest.writeLong(this.endMs);
        // Strings use writeString, which takes the field id itself instead of a separate header
        // call.
        CoroutineHelpers.writeString(dest, 6, this.label);
        CoroutineHelpers.writeString(dest, 7, this.detail);
        CoroutineHelpers.writeFieldHeader(dest, 8, 4);
        dest.writeInt(this.retries);
        CoroutineHelpers.writeFieldHeader(dest, 9, 4);
        dest.writeInt(this.priority);
        CoroutineHelpers.finishHeader(dest, headerStart);
    }
}
