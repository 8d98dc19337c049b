/*
 * Two constants separating a failed download from a storage-full failure.
 */
package unnamed;

public enum DownloadErrorType {
    DOWNLOAD_FAILED,
    STORAGE_FULL
}
