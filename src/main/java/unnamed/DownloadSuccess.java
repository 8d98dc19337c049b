/*
 * A successful DownloadResult that carries the downloaded byte count, with equality and hashing
 * based on that single long.
 */
package unnamed;

public final class DownloadSuccess implements DownloadResult {
    public final long bytesDownloaded;

    public DownloadSuccess(long j) {
        this.bytesDownloaded = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadSuccess)) {
            return false;
        }
        DownloadSuccess success = (DownloadSuccess) obj;
        // Equal only to another DownloadSuccess with the same count; other DownloadResult kinds
        // never match, even with equal numbers.
        return this.bytesDownloaded == success.bytesDownloaded;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.bytesDownloaded);
    }

    @Override
    public final String toString() {
        return "Success(bytesDownloaded=" + this.bytesDownloaded + ')';
    }
}
