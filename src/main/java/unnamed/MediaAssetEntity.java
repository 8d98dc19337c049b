/*
 * Immutable record for one stored media file of a chat, returned by the dao lookups that take a
 * chat id, an mxc URI and a role. Besides those three it carries the file path, an optional local
 * thumbnail with its size, the detected MIME type, optional dimensions, the byte size and the
 * update time. equals, hashCode and toString cover all twelve fields.
 */
package unnamed;

public final class MediaAssetEntity {
    public final String chatId;
    public final String mxcUri;
    /**
     * Holds the role text used in lookups, such as FULL, PHONE_THUMB or THUMB.
     */
    public final String assetRole;
    public final String filePath;

    /**
     * The three local thumbnail fields are nullable; the chat thumbnail check treats a null, blank
     * or missing-file path as no local thumbnail.
     */
    public final String localThumbFilePath;
    public final Integer localThumbWidth;
    public final Integer localThumbHeight;

    public final String detectedMimeType;
    public final Integer width;
    public final Integer height;

    public final long byteSize;
    public final long updatedAtMs;

    public MediaAssetEntity(String chatId, String mxcUri, String assetRole,
            String filePath, String localThumbFilePath, Integer localThumbWidth,
            Integer localThumbHeight, String detectedMimeType, Integer width,
            Integer height, long byteSize, long updatedAtMs) {
        // The getClass calls reject null for the five required strings with a NullPointerException
        // before any field is assigned.
        chatId.getClass();
        mxcUri.getClass();
        assetRole.getClass();
        filePath.getClass();
        detectedMimeType.getClass();
        this.chatId = chatId;
        this.mxcUri = mxcUri;
        this.assetRole = assetRole;
        this.filePath = filePath;
        this.localThumbFilePath = localThumbFilePath;
        this.localThumbWidth = localThumbWidth;
        this.localThumbHeight = localThumbHeight;
        this.detectedMimeType = detectedMimeType;
        this.width = width;
        this.height = height;
        this.byteSize = byteSize;
        this.updatedAtMs = updatedAtMs;
    }

    /**
     * Fields are compared in declaration order, object fields through CommonUtils.areEqual and the
     * two longs directly.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaAssetEntity)) {
            return false;
        }
        final MediaAssetEntity that = (MediaAssetEntity) other;
        if (!CommonUtils.areEqual(this.chatId, that.chatId)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.mxcUri, that.mxcUri)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.assetRole, that.assetRole)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.filePath, that.filePath)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.localThumbFilePath, that.localThumbFilePath)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.localThumbWidth, that.localThumbWidth)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.localThumbHeight, that.localThumbHeight)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.detectedMimeType, that.detectedMimeType)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.width, that.width)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.height, that.height)) {
            return false;
        }
        if (this.byteSize != that.byteSize) {
            return false;
        }
        if (this.updatedAtMs != that.updatedAtMs) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Polynomial hash with multiplier 31 over all fields in declaration order, nulls counting
        // 0; Integer.hashCode on chatId's hash returns that value unchanged.
        return (((((((((((Integer.hashCode(this.chatId.hashCode()) * 31 + this.mxcUri.hashCode())
                * 31 + this.assetRole.hashCode()) * 31 + this.filePath.hashCode()) * 31
                + (this.localThumbFilePath == null ? 0 : this.localThumbFilePath.hashCode())) * 31
                + (this.localThumbWidth == null ? 0 : this.localThumbWidth.hashCode())) * 31
                + (this.localThumbHeight == null ? 0 : this.localThumbHeight.hashCode())) * 31
                + this.detectedMimeType.hashCode()) * 31
                + (this.width == null ? 0 : this.width.hashCode())) * 31
                + (this.height == null ? 0 : this.height.hashCode())) * 31
                + Long.hashCode(this.byteSize)) * 31) + Long.hashCode(this.updatedAtMs);
    }

    /**
     * Lists every field in declaration order, file paths included.
     */
    public String toString() {
        return "MediaAssetEntity(chatId=" + this.chatId + ", mxcUri=" + this.mxcUri + ", assetRole=" + this.assetRole
                + ", filePath=" + this.filePath + ", localThumbFilePath=" + this.localThumbFilePath
                + ", localThumbWidth=" + this.localThumbWidth + ", localThumbHeight=" + this.localThumbHeight
                + ", detectedMimeType=" + this.detectedMimeType + ", width=" + this.width
                + ", height=" + this.height + ", byteSize=" + this.byteSize
                + ", updatedAtMs=" + this.updatedAtMs + ')';
    }
}
