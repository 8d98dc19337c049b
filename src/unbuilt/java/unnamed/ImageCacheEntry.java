/*
 * Holds a decoded image together with a header map and a long timestamp, stored exactly as passed
 * to the constructor.
 */
package unnamed;

import java.util.Map;

public final class ImageCacheEntry {
    public final DecodedImage image;
    public final Map headers;
    public final long timestamp;

    public ImageCacheEntry(DecodedImage cacheValue, Map responseHeaders, long cacheTimestamp) {
        this.image = cacheValue;
        this.headers = responseHeaders;
        this.timestamp = cacheTimestamp;
    }
}
