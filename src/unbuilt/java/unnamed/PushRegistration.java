/*
 * Holds one push registration as an Android Parcelable: instance id, scope, subtype, authorized
 * entity, sender id, an int flags value and a version string. writeToParcel writes the fields as
 * tagged entries 1 to 7 inside one header, and CREATOR rebuilds instances from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PushRegistration extends Parcelable2 {

    public static final Parcelable.Creator<PushRegistration> CREATOR = new ParcelableCreator((byte) 28);
    public final String authorizedEntity;
    public final String fcmVersion;
    public int flags;
    public final String instanceId;
    public final String scope;
    public final String senderId;
    public final String subtype;

    /**
     * Short form for callers that know only the ids: scope and subtype become empty strings, flags
     * stays 0 and the version string is fixed.
     */
    public PushRegistration(String instanceId2, String authorizedEntity2, String senderId2) {
        this.instanceId = instanceId2;
        this.scope = "";
        this.subtype = "";
        this.authorizedEntity = authorizedEntity2;
        this.senderId = senderId2;
        this.fcmVersion = "fcm-26.0.2";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags2) {
        // beginHeader returns the start position that endHeader needs after the last field, so all
        // seven entries fall inside the header.
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.instanceId);
        ParcelWriter.writeString(dest, 2, this.scope);
        ParcelWriter.writeString(dest, 3, this.subtype);
        ParcelWriter.writeString(dest, 4, this.authorizedEntity);
        ParcelWriter.writeString(dest, 5, this.senderId);
        int flags3 = this.flags;
        // Tag 6 has no helper, so its header is written by hand with size 4 to match the single
        // writeInt that follows.
        ParcelWriter.writeHeader(dest, 6, 4);
        dest.writeInt(flags3);
        ParcelWriter.writeString(dest, 7, this.fcmVersion);
        ParcelWriter.endHeader(dest, start);
    }

    public PushRegistration(String instanceId2, String scope2, String subtype2, String authorizedEntity2, String senderId2, int flags2, String fcmVersion2) {
        this.instanceId = instanceId2;
        this.scope = scope2;
        this.subtype = subtype2;
        this.authorizedEntity = authorizedEntity2;
        this.senderId = senderId2;
        this.flags = flags2;
        this.fcmVersion = fcmVersion2;
    }
}
