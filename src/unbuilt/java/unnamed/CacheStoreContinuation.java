/*
 * Holds the suspended state of MediaCache.fetchAvatar: its fields keep values across suspension
 * points. resumeWithResult stores the resumed value and re-enters fetchAvatar with this object.
 */
package unnamed;

import java.io.File;

public final class CacheStoreContinuation extends Continuation2 {

    public Object input;
    public int continuationState;
    public StoredSessionRecord session;
    public File targetFile;
    public boolean forceRefresh;
    public CacheEntry entry;
    public String cacheKey;
    public File tempFile;
    public final MediaCache owner;

    public CacheStoreContinuation(MediaCache mediaCache, Continuation2 continuation2) {
        super(continuation2);
        this.owner = mediaCache;
    }

    @Override
    public final Object resumeWithResult(Object obj) {
        this.input = obj;
        // Setting the sign bit of the state tells fetchAvatar it is being resumed, not called
        // fresh.
        this.continuationState |= Integer.MIN_VALUE;
        return owner.fetchAvatar(null, null, this);
    }
}
