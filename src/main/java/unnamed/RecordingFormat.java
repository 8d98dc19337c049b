package unnamed;

/**
 * The container and codec a voice message is recorded in: Ogg Opus where the platform records it
 * (API 29+), else AAC in MP4. The file is named "voice." plus the extension.
 */
public enum RecordingFormat {
    OGG_OPUS("audio/ogg", "ogg"),
    AAC_MP4("audio/mp4", "m4a");

    public final String mimeType;
    public final String extension;

    RecordingFormat(String mimeType, String extension) {
        this.mimeType = mimeType;
        this.extension = extension;
    }
}
