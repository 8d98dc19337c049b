/*
 * A CloseableHolder whose entries map starts empty and keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CacheStore extends CloseableHolder {
   public final LinkedHashMap entries = new LinkedHashMap();
}
