/*
 * One media_download_states row, with an immutable field per column in column order.
 */
package unnamed;

/**
 * One row of the media_download_states table; fields are named after its columns and come in column order.
 */
public final class MediaDownloadStateEntity {
    public final String chatId;
    public final String mxcUri;
    public final String assetRole;
    /**
     * In the photo download code a guard-stopped row is written with true here, assetRole "FULL",
     * and permanentlyUnavailable false.
     */
    public final boolean guardStopped;
    /**
     * Bytes received before the data saver stopped the download. This is 0 when the stated size
     * already exceeded the limit and nothing was fetched.
     */
    public final long stoppedBytes;
    public final long stoppedLimitBytes;
    public final boolean permanentlyUnavailable;
    public final long updatedAtMs;

    public MediaDownloadStateEntity(String chatId, String mxcUri, String assetRole, boolean guardStopped, long stoppedBytes, long stoppedLimitBytes, boolean permanentlyUnavailable, long updatedAtMs) {
        this.chatId = chatId;
        this.mxcUri = mxcUri;
        this.assetRole = assetRole;
        this.guardStopped = guardStopped;
        this.stoppedBytes = stoppedBytes;
        this.stoppedLimitBytes = stoppedLimitBytes;
        this.permanentlyUnavailable = permanentlyUnavailable;
        this.updatedAtMs = updatedAtMs;
    }
}
