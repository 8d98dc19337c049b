/*
 * Holds the fields read for a voice message: its media URL, its duration in milliseconds and an
 * optional stated size in bytes. Equality and hashing cover all three.
 */
package unnamed;

public final class ParsedVoiceMetadata {
    public final long durationMs;
    public final String mxcUrl;
    public final Long statedSizeBytes;

    public ParsedVoiceMetadata(String mxcUrl, long durationMs, Long statedSizeBytes) {
        // getClass() on a null reference throws NullPointerException, so a null URL fails at
        // construction. statedSizeBytes may be null, and in that case it adds 0 to hashCode.
        mxcUrl.getClass();
        this.mxcUrl = mxcUrl;
        this.durationMs = durationMs;
        this.statedSizeBytes = statedSizeBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParsedVoiceMetadata)) {
            return false;
        }
        ParsedVoiceMetadata parsedVoiceMetadata = (ParsedVoiceMetadata) obj;
        return vw.d(this.mxcUrl, parsedVoiceMetadata.mxcUrl) && this.durationMs == parsedVoiceMetadata.durationMs && vw.d(this.statedSizeBytes, parsedVoiceMetadata.statedSizeBytes);
    }

    @Override
    public final int hashCode() {
        int mixLong = ChatHashes.mixLong(this.durationMs, this.mxcUrl.hashCode() * 31, 31);
        Long size = this.statedSizeBytes;
        return mixLong + (size == null ? 0 : size.hashCode());
    }

    @Override
    public final String toString() {
        return "ParsedVoiceMetadata(mxcUrl=" + this.mxcUrl + ", durationMs=" + this.durationMs + ", statedSizeBytes=" + this.statedSizeBytes + ")";
    }
}
