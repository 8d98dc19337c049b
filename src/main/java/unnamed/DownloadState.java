package unnamed;

/**
 * Where the update's APK download stands: DownloadIdle, DownloadingState, ReadyState or
 * DownloadFailure.
 */
public interface DownloadState {
}
