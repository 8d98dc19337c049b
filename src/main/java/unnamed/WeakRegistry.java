/*
 * Process-wide synchronized map with weakly held keys; an entry can vanish once its key is no
 * longer strongly reachable.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class WeakRegistry {
    public static final Map registry = Collections.synchronizedMap(new WeakHashMap());
}
