/*
 * Keeps a size-tracked map in access order and evicts the least recently used entries. trimToSize
 * removes entries until the total is at or below a threshold, passing each one to
 * removalListener.next.storeEvicted. currentSize caches the total, and -1 means it must be summed
 * again through sizeOf.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache {

    public long currentSize;
    public final TieredCache removalListener;
    public final LinkedHashMap map;
    public long maxSize;

    public LruCache(TieredCache removalListener, long maxSize) {
        this.removalListener = removalListener;

        // With access order on, each access moves an entry to the end, so the first entry is the
        // least recently used.
        this.map = new LinkedHashMap(0, 0.75f, true);

        this.maxSize = maxSize;
        if (maxSize <= 0) {
            Checks.invalidArgument("maxSize <= 0");
            throw null;
        }
    }

    public final void entryRemoved(Object key, Object oldValue, ImageCacheEntry ignored) {

        Key key2 = (Key) key;
        ImageCacheEntry value = (ImageCacheEntry) oldValue;

        // Forwards the evicted key with the entry's image, headers and timestamp; the third
        // parameter is not read.
        removalListener.next.storeEvicted(key2, value.image, value.headers, value.timestamp);
    }

    public final long size() {

        long result = currentSize;
        // -1 marks the cached total as stale; any other value is returned as it is.
        if (result != -1) {
            return result;
        }
        long size = 0;
        LinkedHashMap map = this.map;
        for (Object item : map.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            size += sizeOf(entry.getKey(), entry.getValue());
        }
        currentSize = size;
        return size;
    }

    public final long sizeOf(Object key, Object value) {
        try {
            ImageCacheEntry value2 = (ImageCacheEntry) value;
            // An entry's size is its timestamp field; a negative value throws.
            long result = value2.timestamp;
            if (result < 0) {
                throw new IllegalStateException("sizeOf(" + key + ", " + value + ") returned a negative value: " + result);
            }
            return result;
        } catch (Exception e) {
            // Any failure marks the total stale, so the next size() call sums every entry again.
            currentSize = -1;
            throw e;
        }
    }

    public final void trimToSize(long threshold) {
        while (size() > threshold) {
            LinkedHashMap<?, ?> map = this.map;
            if (map.isEmpty()) {
                // An empty map with a nonzero size means sizeOf gave different results for the
                // same entries.
                if (size() != 0) {
                    Checks.invalidState("sizeOf() is returning inconsistent values");
                    return;
                }
                break;
            }
            Map.Entry entry = (Map.Entry) ListUtils.first(map.entrySet());
            Object key = entry.getKey();
            Object value = entry.getValue();
            map.remove(key);
            // The evicted entry's size is subtracted from the current total. Example: a total of
            // 120 and an evicted entry of 30 leave 90.
            currentSize = size() - sizeOf(key, value);
            entryRemoved(key, value, (ImageCacheEntry) null);
        }
    }
}
