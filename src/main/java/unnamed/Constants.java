/*
 * Holds the integer constant NONE, which the static initializer sets to zero.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class Constants {
    public static final int NONE;

    static {
        NONE = 0;
        new WeakHashMap<>(0);
    }
}
