/*
 * Six download and playback states; ordinals follow the declaration order.
 */
package unnamed;

public enum DownloadState4 {
    NOT_DOWNLOADED,
    DOWNLOADING,
    READY,
    PLAYING,
    FAILED,
    GUARD_STOPPED
}
