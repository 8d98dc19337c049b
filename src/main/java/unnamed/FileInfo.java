package unnamed;

/** An m.file, m.video or non-voice m.audio message's file: its URL, name and what its info gives. */
public final class FileInfo {
    public final boolean isVideo;
    public final String url;
    public final String name;
    public final Long durationMs;
    public final Long sizeBytes;
    public final String mimeType;

    public FileInfo(boolean isVideo, String url, String name, Long durationMs, Long sizeBytes, String mimeType) {
        this.isVideo = isVideo;
        this.url = url;
        this.name = name;
        this.durationMs = durationMs;
        this.sizeBytes = sizeBytes;
        this.mimeType = mimeType;
    }
}
