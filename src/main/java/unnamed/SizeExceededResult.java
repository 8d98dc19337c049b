package unnamed;

/** The body was longer than maxBytes; bytesRead is how far the read got. */
public final class SizeExceededResult implements DownloadResult {
    public final long bytesRead;
    public final long maxBytes;

    public SizeExceededResult(long bytesRead, long maxBytes) {
        this.bytesRead = bytesRead;
        this.maxBytes = maxBytes;
    }

    @Override
    public final String toString() {
        return "SizeExceededResult(bytesRead=" + this.bytesRead + ", maxBytes=" + this.maxBytes + ")";
    }
}
