/*
 * Five constants naming download states: not downloaded, downloading, ready, failed,
 * guard-stopped.
 */
package unnamed;

public enum DownloadState2 {
    NOT_DOWNLOADED,
    DOWNLOADING,
    READY,
    FAILED,
    GUARD_STOPPED;
}
