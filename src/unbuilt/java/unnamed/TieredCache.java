/*
 * Front tier of a two-level image cache. Entries small enough for its LruCache stay there, and
 * larger ones are handed to the next ObjectPool. The LruCache receives this object and uses
 * maxWeight as its capacity.
 */
package unnamed;

import java.util.Map;

public final class TieredCache {
   public final long maxWeight;
   public final ObjectPool next;
   public final LruCache lru;

   public TieredCache(long maxWeight, ObjectPool next) {
      this.maxWeight = maxWeight;
      this.next = next;
      this.lru = new LruCache(this, maxWeight);
   }

   // Keeps the entry in the strong cache if it fits, otherwise hands it to the next cache.
   public final void set(CacheKey key, Image image, Map extras, long size) {
      LruCache lru = this.lru;
      long maxSize = lru.maxSize;
      Map map = lru.map;
      // Only entries no larger than the LRU's maxSize are kept here: with maxSize 100, an entry of
      // size 60 stays and one of size 150 goes to next.
      if (size <= maxSize) {
         CacheEntry entry = new CacheEntry(image, extras, size);
         Object previous = map.put(key, entry);
         long currentSize = lru.getCurrentSize();
         // Adds the new entry's size. If an earlier entry was replaced, its size is subtracted and
         // entryRemoved is told about the swap.
         lru.currentSize = lru.sizeOf(key, entry) + currentSize;
         if (previous != null) {
            lru.currentSize = lru.getCurrentSize() - lru.sizeOf(key, previous);
            lru.entryRemoved(key, previous, entry);
         }
         // trimToSize runs after the size update, so the newly added entry counts toward the
         // limit.
         lru.trimToSize(lru.maxSize);
         return;
      }
      // An oversized entry first removes any older entry under the same key, so this tier no
      // longer returns the old image for that key.
      Object removed = map.remove(key);
      if (removed != null) {
         lru.currentSize = lru.getCurrentSize() - lru.sizeOf(key, removed);
         lru.entryRemoved(key, removed, null);
      }
      // The next pool receives the same key, image, extras and size unchanged.
      this.next.set(key, image, extras, size);
   }
}
