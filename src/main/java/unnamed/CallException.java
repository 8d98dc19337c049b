/*
 * Runtime exception carrying a code; equality, hash and text depend only on that code.
 */
package unnamed;

public final class CallException extends RuntimeException {
    public final byte code;

    public CallException(int code) {
        // The int is narrowed to a byte, so 300 is stored as 44.
        this.code = (byte) code;
    }

    public boolean equals(Object obj) {
        if ((obj instanceof CallException) && this.code == ((CallException) obj).code) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return Byte.hashCode(this.code);
    }

    public String toString() {
        return DataClassUtil.wrapCode(this.code, "CallException(code=[", "])");
    }
}
