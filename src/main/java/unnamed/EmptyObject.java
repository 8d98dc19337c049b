/*
 * Shared serializable singleton with no state of its own.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyObject implements Serializable {
    public static final EmptyObject INSTANCE = new EmptyObject();
}
