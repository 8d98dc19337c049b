package unnamed;

/**
 * A file (or video) message's attachment as its row shows it: name, sizes, the download state and
 * progress, and a video's duration. sizeBytes is the size the message announced, localSizeBytes
 * that of the downloaded copy.
 */
public final class FileItem {
    public final String fileName;
    public final boolean isVideo;
    public final Long sizeBytes;
    public final Long localSizeBytes;
    public final Long durationMs;
    public final DownloadState2 state;
    public final long downloadedBytes;
    public final Long totalBytes;

    public FileItem(String fileName, boolean isVideo, Long sizeBytes, Long localSizeBytes, Long durationMs,
                    DownloadState2 state, long downloadedBytes, Long totalBytes) {
        this.fileName = fileName;
        this.isVideo = isVideo;
        this.sizeBytes = sizeBytes;
        this.localSizeBytes = localSizeBytes;
        this.durationMs = durationMs;
        this.state = state;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }
}
