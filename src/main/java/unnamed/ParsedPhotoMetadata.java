/*
 * Holds the metadata read from one photo message: the full-size file's URL, which equals
 * dereferences directly, plus an optional name, stated size and dimensions for the full image and
 * its thumbnail, any of which may be null. equals, hashCode and toString give it value semantics
 * over all nine fields, with the boxed Long and Integer fields compared as objects rather than
 * primitives.
 */
package unnamed;

/**
 * Metadata parsed from a photo message. Only the full-size URL is required.
 */
public final class ParsedPhotoMetadata {
    public final String fileName;
    public final String fullMxcUrl;
    public final Long statedSizeBytes;
    public final Integer width;
    public final Integer height;
    public final String thumbnailMxcUrl;
    public final Long thumbnailStatedSizeBytes;
    public final Integer thumbnailWidth;
    public final Integer thumbnailHeight;

    public ParsedPhotoMetadata(
            final String fileName,
            final String fullMxcUrl,
            final Long statedSizeBytes,
            final Integer width,
            final Integer height,
            final String thumbnailMxcUrl,
            final Long thumbnailStatedSizeBytes,
            final Integer thumbnailWidth,
            final Integer thumbnailHeight) {
        this.fileName = fileName;
        this.fullMxcUrl = fullMxcUrl;
        this.statedSizeBytes = statedSizeBytes;
        this.width = width;
        this.height = height;
        this.thumbnailMxcUrl = thumbnailMxcUrl;
        this.thumbnailStatedSizeBytes = thumbnailStatedSizeBytes;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParsedPhotoMetadata)) {
            return false;
        }
        final ParsedPhotoMetadata that = (ParsedPhotoMetadata) other;
        // fullMxcUrl is compared with its own equals, so it must be non-null on this side; the
        // other eight fields go through vw.d, and && stops at the first mismatch in declaration
        // order.
        return vw.d(fileName, that.fileName)
                && fullMxcUrl.equals(that.fullMxcUrl)
                && vw.d(statedSizeBytes, that.statedSizeBytes)
                && vw.d(width, that.width)
                && vw.d(height, that.height)
                && vw.d(thumbnailMxcUrl, that.thumbnailMxcUrl)
                && vw.d(thumbnailStatedSizeBytes, that.thumbnailStatedSizeBytes)
                && vw.d(thumbnailWidth, that.thumbnailWidth)
                && vw.d(thumbnailHeight, that.thumbnailHeight);
    }

    @Override
    public int hashCode() {
        // Unlike every other field, fullMxcUrl gets no inline null check here.
        int result = DataClassSupport.addStringHash((fileName == null ? 0 : fileName.hashCode()) * 31, 31, fullMxcUrl);
        // Each optional field adds its boxed hash, or 0 when null, then multiplies by 31; a Long
        // hashes as (int)(v ^ (v >>> 32)), so a stated size of 2048 contributes 2048.
        result = (result + (statedSizeBytes == null ? 0 : statedSizeBytes.hashCode())) * 31;
        result = (result + (width == null ? 0 : width.hashCode())) * 31;
        result = (result + (height == null ? 0 : height.hashCode())) * 31;
        result = (result + (thumbnailMxcUrl == null ? 0 : thumbnailMxcUrl.hashCode())) * 31;
        result = (result + (thumbnailStatedSizeBytes == null ? 0 : thumbnailStatedSizeBytes.hashCode())) * 31;
        result = (result + (thumbnailWidth == null ? 0 : thumbnailWidth.hashCode())) * 31;
        // The last field is added without a trailing multiply, so a null thumbnailHeight leaves
        // the result unchanged and a height of 120 adds exactly 120.
        return result + (thumbnailHeight == null ? 0 : thumbnailHeight.hashCode());
    }

    @Override
    public String toString() {
        // Null boxed fields print as the text null through StringBuilder.append(Object).
        return DataClassSupport.newStringBuilder(
                        "ParsedPhotoMetadata(fileName=", fileName, ", fullMxcUrl=", fullMxcUrl, ", statedSizeBytes=")
                .append(statedSizeBytes)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", thumbnailMxcUrl=").append(thumbnailMxcUrl)
                .append(", thumbnailStatedSizeBytes=").append(thumbnailStatedSizeBytes)
                .append(", thumbnailWidth=").append(thumbnailWidth)
                .append(", thumbnailHeight=").append(thumbnailHeight)
                .append(")").toString();
    }
}
