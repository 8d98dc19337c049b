package unnamed;

import java.util.Objects;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * The update service's version.json: the latest build, the oldest build still allowed, and the APK
 * to fetch from /download/ with its size and lowercase-hex SHA-256. All six fields are required.
 */
public final class UpdateVersionFile {
    public final int latestCode;
    public final String latestName;
    public final int minCode;
    public final String apk;
    public final long apkSize;
    public final String apkSha256;

    public UpdateVersionFile(int latestCode, String latestName, int minCode, String apk, long apkSize, String apkSha256) {
        this.latestCode = latestCode;
        this.latestName = latestName;
        this.minCode = minCode;
        this.apk = apk;
        this.apkSize = apkSize;
        this.apkSha256 = apkSha256;
    }

    /** The decoder's form: a field missing from the mask fails the decoding. */
    public UpdateVersionFile(int mask, int latestCode, String latestName, int minCode, String apk, long apkSize, String apkSha256) {
        this(latestCode, latestName, minCode, apk, apkSize, apkSha256);
        if ((mask & 63) != 63) {
            PluginExceptionsKt.throwMissingFieldException(mask, 63, UpdateVersionFileSerializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * The APK name becomes part of a file name under the updates directory, and the hash is compared
     * with a lowercase-hex digest, so both must have that form; the size must be positive.
     */
    public final boolean isValid() {
        return apkSize > 0L && !apk.isBlank() && !apk.contains("/") && !apk.equals("..")
                && apkSha256.matches("[0-9a-f]{64}");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateVersionFile)) {
            return false;
        }
        UpdateVersionFile file = (UpdateVersionFile) other;
        return latestCode == file.latestCode && latestName.equals(file.latestName) && minCode == file.minCode
                && apk.equals(file.apk) && apkSize == file.apkSize && apkSha256.equals(file.apkSha256);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(latestCode, latestName, minCode, apk, apkSize, apkSha256);
    }

    @Override
    public final String toString() {
        return "UpdateVersionFile(latestCode=" + latestCode + ", latestName=" + latestName + ", minCode=" + minCode
                + ", apk=" + apk + ", apkSize=" + apkSize + ", apkSha256=" + apkSha256 + ")";
    }
}
