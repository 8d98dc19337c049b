/*
 * Scales a cache's size by a factor from the cache defaults' extras, and undoes it when an
 * activity starts. register adds this object as activity lifecycle callbacks and resizes the cache
 * entry to scale times its configured maxSize. The first onActivityStarted calls unregister, which
 * removes the callbacks and resizes the entry back to maxSize. Both skip everything when scale is
 * exactly 1.0, and both release the holder when its weak reference is cleared.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class CacheScaleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final CacheHolder owner;
    public final double scale;

    public CacheScaleCallbacks(CacheHolder cacheScale, CacheOwner cache) {

        this.owner = cacheScale;
        // Scale factor from the extras, 1.0 when unset
        Object value = cache.options.defaults.extras.map.get(ExtraKeys.cacheScale);
        // Example: an extra of 0.5 gives scale 0.5, so register shrinks a maxSize of 200 to 100.
        this.scale = ((Number) (value == null ? Double.valueOf(1.0) : value)).doubleValue();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // The started activity serves as the Context used to reach the Application for
        // unregistering.
        unregister(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    public final void register(Context context) {
        double d = this.scale;
        // An exact 1.0 skips registration and resizing, so unregister then does nothing either.
        if (d != 1.0d) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            CacheHolder cacheScale = this.owner;
            // A cleared weak reference leaves nothing to resize, so the holder is released
            // instead.
            CacheOwner cache = (CacheOwner) ((WeakReference) cacheScale.reference).get();
            if (cache == null) {
                cacheScale.release();
                return;
            }
            CacheEntry diskCache = cache.getEntry();
            if (diskCache == null) {
                return;
            }
            long maxSize;
            // maxSize is read under the entry's lock, and resize runs after the lock is dropped;
            // the long cast truncates, e.g. 0.75 × 1001 gives 750.
            synchronized (diskCache.lock) {
                maxSize = diskCache.config.maxSize;
            }
            // Shrink or grow the cache by the scale factor
            diskCache.resize((long) (d * maxSize));
        }
    }

    public final void unregister(Context context) {
        if (this.scale != 1.0d) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            CacheHolder cacheScale = this.owner;
            CacheOwner cache = (CacheOwner) ((WeakReference) cacheScale.reference).get();
            if (cache == null) {
                cacheScale.release();
                return;
            }
            CacheEntry diskCache = cache.getEntry();
            if (diskCache == null) {
                return;
            }
            long maxSize;
            // Resizes to the configured maxSize itself rather than dividing the scaled size by the
            // factor.
            synchronized (diskCache.lock) {
                maxSize = diskCache.config.maxSize;
            }
            // Restore the configured size
            diskCache.resize(maxSize);
        }
    }
}
