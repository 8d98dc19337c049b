/*
 * Describes a voice recording by local file name and path, duration, byte size, MIME type and an
 * optional uploaded MXC reference. One constructor builds it from a bitmask of the fields seen
 * during deserialization. The other takes the values directly and rejects nulls in the three
 * required strings.
 */
package unnamed;

public final class PendingVoiceMetadata {
    public final long byteSize;
    public final long durationMs;
    public final String filePath;
    public final String fileName;
    public final String mimeType;
    public final String uploadedMxc;
    public static final PendingVoiceMetadataCompanion Companion = new PendingVoiceMetadataCompanion();

    /**
     * In seenFields, bits 1, 2, 4, 8 and 16 stand for fileName, filePath, durationMs, byteSize and
     * mimeType, and bit 32 stands for uploadedMxc.
     */
    public PendingVoiceMetadata(int seenFields, String fileName, String filePath, long durationMs, long byteSize, String mimeType, String uploadedMxc) {
        // The first five fields are required
        if (31 != (seenFields & 31)) {
            // For example, seenFields 27 lacks bit 4 (durationMs), so 27 & 31 is not 31 and this
            // branch runs. If vw.J returns, the throw null raises a NullPointerException, so no
            // instance is built with a required field missing.
            vw.J(seenFields, 31, PendingVoiceMetadataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.fileName = fileName;
        this.filePath = filePath;
        this.durationMs = durationMs;
        this.byteSize = byteSize;
        this.mimeType = mimeType;
        // Without bit 32, uploadedMxc is set to null even if a non-null argument was passed.
        if ((seenFields & 32) == 0) {
            this.uploadedMxc = null;
        } else {
            this.uploadedMxc = uploadedMxc;
        }
    }

    public PendingVoiceMetadata(String fileName, String filePath, long durationMs, long byteSize, String mimeType, String uploadedMxc) {
        // getClass() throws on null, which rejects a missing fileName, filePath or mimeType.
        // uploadedMxc is not checked and may be null.
        fileName.getClass();
        filePath.getClass();
        mimeType.getClass();
        this.fileName = fileName;
        this.filePath = filePath;
        this.durationMs = durationMs;
        this.byteSize = byteSize;
        this.mimeType = mimeType;
        this.uploadedMxc = uploadedMxc;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingVoiceMetadata)) {
            return false;
        }
        PendingVoiceMetadata pendingVoiceMetadata = (PendingVoiceMetadata) obj;
        return vw.d(this.fileName, pendingVoiceMetadata.fileName) && vw.d(this.filePath, pendingVoiceMetadata.filePath) && this.durationMs == pendingVoiceMetadata.durationMs && this.byteSize == pendingVoiceMetadata.byteSize && vw.d(this.mimeType, pendingVoiceMetadata.mimeType) && vw.d(this.uploadedMxc, pendingVoiceMetadata.uploadedMxc);
    }

    @Override
    public final int hashCode() {
        // Chains fileName, filePath, durationMs, byteSize and mimeType with factor 31 through the
        // ChatHashes helpers, then adds the uploadedMxc hash, or 0 when it is null.
        int mixString = ChatHashes.mixString(this.fileName.hashCode() * 31, 31, this.filePath);
        int durationHash = ChatHashes.mixLong(this.durationMs, mixString, 31);
        int mimeHash = ChatHashes.mixString(ChatHashes.mixLong(this.byteSize, durationHash, 31), 31, this.mimeType);
        String mxc = this.uploadedMxc;
        return mimeHash + (mxc == null ? 0 : mxc.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = ChatHashes.builderOf("PendingVoiceMetadata(fileName=", this.fileName, ", filePath=", this.filePath, ", durationMs=");
        sb.append(this.durationMs);
        sb.append(", byteSize=");
        sb.append(this.byteSize);
        sb.append(", mimeType=");
        sb.append(this.mimeType);
        sb.append(", uploadedMxc=");
        sb.append(this.uploadedMxc);
        sb.append(")");
        return sb.toString();
    }
}
