/*
 * Holds a weak reference, a map of values and a long timestamp, each set once in the constructor
 * and never reassigned.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WeakCacheEntry {
    public final WeakReference reference;
    public final Map values;
    public final long timestamp;

    public WeakCacheEntry(WeakReference weakReference, Map map, long timestamp) {
        this.reference = weakReference;
        this.values = map;
        this.timestamp = timestamp;
    }
}
