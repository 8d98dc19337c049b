/*
 * Cache wrapper that forwards every lookup to another Cache. get rebuilds each returned entry that
 * has a request as a new CacheEntry with the same fields. getEntry and getBody pass straight
 * through, and close does nothing to the delegate.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class DelegatingCache extends AbstractCache {

    public final Cache delegate;
    public DelegatingCache(Cache cache2) {
        super();
        if (cache2 == null) {

            throw null;
        }
        this.delegate = cache2;
    }

    /**
     * The delegate is left open; this wrapper does not manage its lifetime.
     */
    @Override
    public final void close() {

    }

    @Override
    public final CacheEntry get(Request request) {

        CacheEntry entry = this.delegate.get(request);
        if (entry == null) {

            return null;
        }
        Request request2 = entry.request;
        // Entries without a request are returned as they are instead of being copied.
        if (request2 == null) {

            return entry;
        }
        boolean z = entry.isHit;
        boolean z2 = entry.isValid;
        Long l = entry.sentAt;
        Long l2 = entry.receivedAt;
        Long l3 = entry.createdAt;
        Long l4 = entry.expiresAt;
        Map map = entry.headers;
        // A copied entry must have a headers map; a null map raises a NullPointerException.
        if (map == null) {

            throw null;
        }
        return new CacheEntry(z, z2, request2, l, l2, l3, l4, map);
    }

    @Override
    public final ReferencedFile getEntry(Request request) {

        return this.delegate.getEntry(request);
    }

    @Override
    public final Source getBody(Request request) throws IOException {

        return this.delegate.getBody(request);
    }

    @Override
    public final String toString() {

        return ClassRefs.classOf(
                DelegatingCache.class).getSimpleName() + "(" + this.delegate + ")";
    }
}
