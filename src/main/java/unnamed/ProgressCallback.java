package unnamed;

/** Told the running byte total after each chunk a download writes. */
public interface ProgressCallback {
    void onProgress(long bytesRead);
}
