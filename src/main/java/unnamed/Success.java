/*
 * Holds one decoded value; equality and hash depend on that value alone, so two Successes with
 * equal values are equal.
 */
package unnamed;

/**
 * The success kind of Result: value is what the response parser decoded.
 */
public final class Success implements Result {
    public final Object value;

    public Success(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Success)) return false;
        return Checks.areEqual(this.value, ((Success) other).value);
    }

    @Override
    public final int hashCode() {
        // A null value hashes to 0 instead of throwing.
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(value=" + this.value + ")";
    }
}
