/*
 * Holds a named rollout's version and whether it is fully rolled out, and writes it to an Android
 * Parcel as a header-framed record of four numbered fields. Equality, hashing and toString all go
 * through getVersion. So two objects compare equal when their resolved versions match, even when
 * one keeps its version only in legacyVersion.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class RolloutInfo extends BaseParcelable {
    /**
     * Building an instance from a parcel is left to a shared ParcelableCreator selected by the
     * byte 20.
     */
    public static final Parcelable.Creator<RolloutInfo> CREATOR = new ParcelableCreator((byte) 20);
    public final String name;
    public final int legacyVersion;
    public final long version;
    public final boolean fullyRolledOut;

    public RolloutInfo(String name, int legacyVersion, long version, boolean fullyRolledOut) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
        this.fullyRolledOut = fullyRolledOut;
    }

    public RolloutInfo(String name) {
        // Defaults are legacyVersion -1, version 1 and not fully rolled out.
        this(name, -1, 1L, false);
    }

    // A version of -1 means only the legacy int version is set.
    public final long getVersion() {
        long version = this.version;
        if (version == -1L) {
            return legacyVersion;
        }
        return version;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof RolloutInfo) {
            RolloutInfo that = (RolloutInfo) other;
            // Names are compared null-tolerantly. For example, one object with legacyVersion 5 and
            // version -1 equals another with version 5, because both resolve to 5.
            if (AppHelpers.equalsNullable(this.name, that.name) && this.getVersion() == that.getVersion() && this.fullyRolledOut == that.fullyRolledOut) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        Object[] values = new Object[]{this.name, this.getVersion(), this.fullyRolledOut};
        // Hashes the same three values that equals compares, keeping hashCode consistent with
        // equals.
        return Arrays.hashCode(values);
    }

    @Override
    public final String toString() {
        ToStringFormatter formatter = new ToStringFormatter(this);
        formatter.add(this.name, "name");
        formatter.add(this.getVersion(), "version");
        formatter.add(this.fullyRolledOut, "is_fully_rolled_out");
        return formatter.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        // Each field is preceded by a header carrying its field number and byte size: 4 for the
        // int fields and 8 for the long. The boolean is written as the int 1 or 0.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.legacyVersion);
        // Field 3 carries the resolved version, so a stored -1 goes out as the legacy value.
        long version = this.getVersion();
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.fullyRolledOut ? 1 : 0);
        // Closes the record opened at headerStart.
        ParcelWriter.finishHeader(parcel, headerStart);
    }

}
