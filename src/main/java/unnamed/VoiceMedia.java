package unnamed;

/** A voice message's media: its mxc url, its length in milliseconds and its stated size (null if none). */
public final class VoiceMedia {
    public final String url;
    public final long durationMs;
    public final Long size;

    public VoiceMedia(String url, long durationMs, Long size) {
        this.url = url;
        this.durationMs = durationMs;
        this.size = size;
    }
}
