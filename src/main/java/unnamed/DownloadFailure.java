package unnamed;

/** The update's APK download stopped; errorType tells a full storage from other failures. */
public final class DownloadFailure implements DownloadState {
    public final DownloadErrorType errorType;

    public DownloadFailure(DownloadErrorType errorType) {
        this.errorType = errorType;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof DownloadFailure && errorType == ((DownloadFailure) obj).errorType);
    }

    @Override
    public final int hashCode() {
        return errorType.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(errorType=" + errorType + ")";
    }
}
