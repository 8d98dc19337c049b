/*
 * Wraps the content URI returned by a media upload. Its serializer constructor requires that
 * single field to have been seen. Equality, hash and text form depend only on that URI.
 */
package unnamed;

/** Upload response carrying the resulting content URI. */
public final class MediaUploadResponse {
    public static final MediaUploadResponseCompanion Companion = new MediaUploadResponseCompanion();
    public final String contentUri;

    public MediaUploadResponse(int seen, String contentUri) {
        // Bit 1 of seen marks contentUri. If it is clear, the helper is called and the constructor
        // then throws, so no instance is built without a URI.
        if (1 != (seen & 1)) {
            vw.J(seen, 1, MediaUploadResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.contentUri = contentUri;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MediaUploadResponse)) return false;
        MediaUploadResponse mediaUploadResponse = (MediaUploadResponse) other;
        if (!vw.d(this.contentUri, mediaUploadResponse.contentUri)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Matches the URI's own hash, consistent with equals comparing only the URI.
        return this.contentUri.hashCode();
    }

    @Override
    public final String toString() {
        return Strings.concat("MediaUploadResponse(contentUri=", this.contentUri, ")");
    }
}
