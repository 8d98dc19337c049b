/*
 * Holds a user's display name and avatar URL, built either directly or by the deserialization
 * constructor, with value equality over both fields.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
public final class MatrixUserProfileResponse {
    public static final MatrixUserProfileResponseCompanion Companion = new MatrixUserProfileResponseCompanion();
    public final String displayname;
    public final String avatarUrl;

    public MatrixUserProfileResponse(String displayname, String avatarUrl) {
        this.displayname = displayname;
        this.avatarUrl = avatarUrl;
    }

    /** Deserialization constructor: bit i of seen says element i was read. */
    public MatrixUserProfileResponse(int seen, String displayname, String avatarUrl) {
        // A field whose bit is clear stays null whatever argument was passed. For example, seen =
        // 2 keeps only avatarUrl.
        this.displayname = (seen & 1) == 0 ? null : displayname;
        this.avatarUrl = (seen & 2) == 0 ? null : avatarUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MatrixUserProfileResponse)) return false;
        MatrixUserProfileResponse o = (MatrixUserProfileResponse) other;
        return Checks.areEqual(this.displayname, o.displayname) && Checks.areEqual(this.avatarUrl, o.avatarUrl);
    }

    @Override
    public final int hashCode() {
        // Objects.hash accepts null fields, so a profile with neither value still hashes; equal
        // objects give equal hashes because both methods use the same two fields.
        return java.util.Objects.hash(this.displayname, this.avatarUrl);
    }

    @Override
    public final String toString() {
        return "MatrixUserProfileResponse(" + "displayname=" + this.displayname + ", " + "avatarUrl=" + this.avatarUrl + ")";
    }
}
