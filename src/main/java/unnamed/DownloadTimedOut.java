package unnamed;

/**
 * A download that did not finish within its time limit (MatrixClient.downloadMedia).
 */
public final class DownloadTimedOut implements DownloadResult {
    public static final DownloadTimedOut INSTANCE = new DownloadTimedOut();

    private DownloadTimedOut() {
    }

    @Override
    public String toString() {
        return "DownloadTimedOut";
    }
}
