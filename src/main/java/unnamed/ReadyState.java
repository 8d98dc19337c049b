/*
 * A download state holding the path of a ready APK. Two states are equal when their path strings
 * are equal.
 */
package unnamed;

/** The update's APK is downloaded and verified at apkPath. */
public final class ReadyState implements DownloadState {
    public final String apkPath;

    /**
     * apkPath must be non-null, because equals and hashCode call methods on it directly.
     */
    public ReadyState(String apkPath) {
        this.apkPath = apkPath;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ReadyState && apkPath.equals(((ReadyState) obj).apkPath));
    }

    @Override
    public final int hashCode() {
        return apkPath.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(apkPath=" + apkPath + ")";
    }
}
