package unnamed;

/**
 * What MatrixClient.downloadToFile returns: DownloadSuccess, SizeExceededResult,
 * OutOfSpaceResult or FailureResult;
 * MediaCache's downloadMedia adds DownloadTimedOut.
 */
public sealed interface DownloadResult
        permits DownloadSuccess, SizeExceededResult, OutOfSpaceResult, FailureResult, DownloadTimedOut {
}
