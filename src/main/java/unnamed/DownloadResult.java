package unnamed;

/**
 * What MatrixClient.downloadToFile returns: DownloadSuccess, SizeExceededResult,
 * OutOfSpaceResult or FailureResult.
 */
public interface DownloadResult {
}
