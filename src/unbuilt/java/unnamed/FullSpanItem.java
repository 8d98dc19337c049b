package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Parcelable record of a position, a gap direction, an unwanted-gap flag and per-span gap values.
 */
public final class FullSpanItem implements Parcelable {
    public static final Parcelable.Creator<FullSpanItem> CREATOR = new ParcelableCreator((byte) 6);
    public int[] gapPerSpan;
    public boolean hasUnwantedGapAfter;
    public int gapDir;
    public int position;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FullSpanItem{mPosition=");
        sb.append(this.position);
        sb.append(", mGapDir=");
        sb.append(this.gapDir);
        sb.append(", mHasUnwantedGapAfter=");
        sb.append(this.hasUnwantedGapAfter);
        sb.append(", mGapPerSpan=");
        // Arrays.toString prints "null" when gapPerSpan is unset.
        sb.append(Arrays.toString(this.gapPerSpan));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeInt(this.gapDir);
        // The boolean is stored as an int, 1 for true and 0 for false.
        dest.writeInt(this.hasUnwantedGapAfter ? 1 : 0);
        int[] gaps = this.gapPerSpan;
        // A null or empty array is written as a single 0. Otherwise the count comes first, and
        // Parcel.writeIntArray then writes its own length before the elements. Gaps {3, 5} become
        // 2, 2, 3, 5.
        if (gaps == null || gaps.length <= 0) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(gaps.length);
        dest.writeIntArray(this.gapPerSpan);
    }
}
