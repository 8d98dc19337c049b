/*
 * Immutable value holding a download's progress as a byte count; equals, hashCode and toString all
 * derive from that single count.
 */
package unnamed;

public final class DownloadingState implements DownloadState {
    public final long bytesDownloaded;

    public DownloadingState(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadingState)) {
            return false;
        }
        // Only the count is compared, so two states built with 5 are equal.
        return this.bytesDownloaded == ((DownloadingState) obj).bytesDownloaded;
    }

    @Override
    public final int hashCode() {
        // Equal counts give equal hashes, matching equals.
        return Long.hashCode(this.bytesDownloaded);
    }

    @Override
    public final String toString() {
        return "Downloading(bytesDownloaded=" + this.bytesDownloaded + ")";
    }
}
