/*
 * Mutable serializable int holder whose string form is just the count.
 */
package unnamed;

import java.io.Serializable;

public final class Counter implements Serializable {
    public int count;

    public final String toString() {
        return String.valueOf(this.count);
    }
}
