/*
 * A value pair of a matched string and its TextRange, equal only when both parts are equal.
 */
package unnamed;

public final class MatchGroup {
    public final String value;
    public final TextRange range;

    public MatchGroup(String str, TextRange textRange) {
        this.value = str;
        this.range = textRange;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MatchGroup) {
                MatchGroup kMatchGroup = (MatchGroup) other;
                // Both fields are dereferenced here and in hashCode, so neither may be null; e.g.
                // two groups with the same text at different ranges are unequal.
                if (!this.value.equals(kMatchGroup.value) || !this.range.equals(kMatchGroup.range)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.range.hashCode() + (this.value.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ')';
    }
}
