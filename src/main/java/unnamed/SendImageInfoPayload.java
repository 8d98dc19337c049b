/*
 * Carries the metadata for an outgoing image: MIME type, width, height, byte size, thumbnail URL
 * and thumbnail info. Equality and hashing use all six fields by value.
 */
package unnamed;

public final class SendImageInfoPayload {
    public static final SendImageInfoPayloadCompanion Companion = new SendImageInfoPayloadCompanion();
    public final String mimetype;
    public final int width;
    public final int height;
    public final long size;
    public final String thumbnailUrl;
    public final ImageThumbnailInfo thumbnailInfo;

    /**
     * 63 has its six low bits set, one per field, so every field is required; a mask such as 31,
     * with the sixth bit clear, goes to throwMissingField.
     */
    public SendImageInfoPayload(int i, String mimetype, int width, int height, long size, String thumbnailUrl, ImageThumbnailInfo thumbnailInfo) {
        if (63 != (i & 63)) {
            CoreUtils.throwMissingField(i, 63, SendImageInfoPayloadSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.mimetype = mimetype;
        this.width = width;
        this.height = height;
        this.size = size;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailInfo = thumbnailInfo;
    }

    /**
     * Only mimetype and thumbnailUrl are null-checked; width, height and size are primitives, and
     * thumbnailInfo is taken as given.
     */
    public SendImageInfoPayload(String mimetype, int width, int height, long size, String thumbnailUrl, ImageThumbnailInfo thumbnailInfo) {
        mimetype.getClass();
        thumbnailUrl.getClass();
        this.mimetype = mimetype;
        this.width = width;
        this.height = height;
        this.size = size;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailInfo = thumbnailInfo;
    }

    /**
     * Fields are checked in declaration order and the first difference returns false;
     * thumbnailInfo is compared only once thumbnailUrl matches.
     */
    public final boolean equals(Object value) {
        if (this == value) {
            return true;
        }
        if (!(value instanceof SendImageInfoPayload)) {
            return false;
        }
        SendImageInfoPayload other = (SendImageInfoPayload) value;
        if (!CoreUtils.areEqual(this.mimetype, other.mimetype)) {
            return false;
        }
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        if (this.size != other.size) {
            return false;
        }
        if (CoreUtils.areEqual(this.thumbnailUrl, other.thumbnailUrl)) {
            return CoreUtils.areEqual(this.thumbnailInfo, other.thumbnailInfo);
        }
        return false;
    }

    public final int hashCode() {
        // Each field is folded in with multiplier 31, in the same order that equals checks them,
        // so equal payloads get equal hashes.
        int hashCode = this.mimetype.hashCode() * 31;
        int widthHash = DataClassUtils.injectIntrinsic(this.width, hashCode, 31);
        int heightHash = DataClassUtils.injectIntrinsic(this.height, widthHash, 31);
        int thumbnailUrlHash = DataClassUtils.hashCombineString(DataClassUtils.hashCombineLong(this.size, heightHash, 31), 31, this.thumbnailUrl);
        return this.thumbnailInfo.hashCode() + thumbnailUrlHash;
    }

    public final String toString() {
        // width and height appear as w= and h=, not under their field names.
        return "SendImageInfoPayload(mimetype=" + this.mimetype + ", w=" + this.width + ", h=" + this.height + ", size=" + this.size + ", thumbnailUrl=" + this.thumbnailUrl + ", thumbnailInfo=" + this.thumbnailInfo + ")";
    }
}
