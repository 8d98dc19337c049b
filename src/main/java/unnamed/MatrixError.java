package unnamed;

/**
 * An HTTP error status with the Matrix errcode of the body, or null when the body had none.
 */
public final class MatrixError implements FailureReason {
    public final int code;
    public final String errcode;

    public MatrixError(int code, String errcode) {
        this.code = code;
        this.errcode = errcode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MatrixError)) return false;
        MatrixError error = (MatrixError) other;
        return this.code == error.code && Checks.areEqual(this.errcode, error.errcode);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.code) * 31 + (this.errcode == null ? 0 : this.errcode.hashCode());
    }

    @Override
    public final String toString() {
        return "MatrixError(code=" + this.code + ", errcode=" + this.errcode + ")";
    }
}
