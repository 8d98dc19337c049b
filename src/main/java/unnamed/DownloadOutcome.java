package unnamed;

/**
 * How one request of the update's APK ended: the whole file is written, the request failed (the part
 * file stays for a resume), the server's answer does not fit the part file, or storage ran out.
 */
public enum DownloadOutcome {
    COMPLETED,
    FAILED,
    CORRUPTED,
    STORAGE_FULL
}
