/*
 * Immutable pair of two values, either of which may be null, comparing and hashing by both values
 * and printing as "(first, second)".
 */
package unnamed;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        // Values go through the null-tolerant check, so two pairs holding nulls in the same places
        // are equal.
        if (!SecureIsolator.areEqual(this.first, pair.first)) {
            return false;
        }
        if (!SecureIsolator.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    /**
     * A null value hashes as 0. Example: a first value hashing to 2 and a second hashing to 3 give
     * 2 * 31 + 3 = 65.
     */
    public final int hashCode() {
        int hashCode;
        Object obj = this.first;
        int i = 0;
        if (obj == null) {
            hashCode = 0;
        } else {
            hashCode = obj.hashCode();
        }
        int i2 = hashCode * 31;
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        return i + i2;
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
