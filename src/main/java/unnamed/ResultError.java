package unnamed;

/**
 * The success kind of Result: value is what the response parser decoded. The name comes from the
 * first commit's callers (ResponseParser, the Kotlin flows), which build and match it.
 */
public final class ResultError implements Result {
    public final Object value;

    public ResultError(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ResultError)) return false;
        return Checks.areEqual(this.value, ((ResultError) other).value);
    }

    @Override
    public final int hashCode() {
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "ResultError(value=" + this.value + ")";
    }
}
