/*
 * Factory that answers every request with the same Defaults value and ignores the request itself.
 * Equality and hash code depend only on that value, so two resolvers over equal values count as
 * the same.
 */
package unnamed;

public final class ConstantSizeResolver
implements Factory {
    public final Defaults value;

    public ConstantSizeResolver(Defaults defaults) {
        this.value = defaults;
    }

    @Override
    public final Object handle(Request request) {
        return this.value;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // value must be non-null here and in hashCode, since both call methods on it.
        return object instanceof ConstantSizeResolver ? this.value.equals(((ConstantSizeResolver) object).value) : false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "RealSizeResolver(size=" + this.value + ')';
    }
}
