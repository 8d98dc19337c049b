/*
 * Holds the fields of a Matrix error response: errcode, error text, retry delay in milliseconds
 * and soft-logout flag. Each is nullable, and the class has value-based equality, hashing and a
 * readable string.
 */
package unnamed;

public final class MatrixErrorBody {
    public static final MatrixErrorBodyCompanion Companion = new MatrixErrorBodyCompanion();
    public final String errcode;
    public final String error;
    public final Long retryAfterMs;
    public final Boolean softLogout;

    /**
     * Bits of mask mark which arguments are present: 1 errcode, 2 error, 4 retryAfterMs, 8
     * softLogout. An unset bit stores null whatever was passed, e.g. mask 5 keeps errcode and
     * retryAfterMs and nulls the other two.
     */
    public MatrixErrorBody(int mask, String errcode, String error, Long retryAfterMs, Boolean softLogout) {
        if ((mask & 1) == 0) {
            this.errcode = null;
        } else {
            this.errcode = errcode;
        }
        if ((mask & 2) == 0) {
            this.error = null;
        } else {
            this.error = error;
        }
        if ((mask & 4) == 0) {
            this.retryAfterMs = null;
        } else {
            this.retryAfterMs = retryAfterMs;
        }
        if ((mask & 8) == 0) {
            this.softLogout = null;
        } else {
            this.softLogout = softLogout;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatrixErrorBody)) {
            return false;
        }
        MatrixErrorBody body = (MatrixErrorBody) other;
        if (!Intrinsics.areEqual(this.errcode, body.errcode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, body.error)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.retryAfterMs, body.retryAfterMs)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.softLogout, body.softLogout)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String errcode = this.errcode;
        int result = (errcode == null ? 0 : errcode.hashCode()) * 31;
        String error = this.error;
        int next = (result + (error == null ? 0 : error.hashCode())) * 31;
        Long retryAfterMs = this.retryAfterMs;
        int next2 = (next + (retryAfterMs == null ? 0 : retryAfterMs.hashCode())) * 31;
        Boolean softLogout = this.softLogout;
        return next2 + (softLogout != null ? softLogout.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return Strings.newBuilder("MatrixErrorBody(errcode=", this.errcode, ", error=", this.error, ", retryAfterMs=").append(this.retryAfterMs).append(", softLogout=").append(this.softLogout).append(")").toString();
    }
}
