/*
 * Loads drawables by resource id, first reading per-Context caches. The caches are kept in a
 * WeakHashMap of LongSparseCache instances that hold weak references to ConstantStates.
 * getCachedDrawable folds the resolved resource's asset cookie and data into a 64-bit key and
 * builds a new drawable from a live cached state. loadDrawable checks once that the vector test
 * resource inflates as the platform VectorDrawable, then falls back to Context.getDrawable on a
 * miss. On API 29–30 it also cycles the state of a ColorStateListDrawable. Both entry points lock
 * the same monitor.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import org.miledex.android.R;

public final class DrawableManager {
    public static DrawableManager instance;
    public final WeakHashMap drawableCaches = new WeakHashMap(0);
    public TypedValue tmpValue;
    public boolean vectorCheckDone;

    static {
        new LinkedHashMap(0, 0.75F, true);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
    }

    public final Drawable getCachedDrawable(Context context, int resId) {
        // Reused for every lookup to avoid allocating a TypedValue per call.
        TypedValue value = this.tmpValue;
        if (value == null) {
            value = new TypedValue();
            this.tmpValue = value;
        }
        context.getResources().getValue(resId, value, true);
        // The asset cookie fills the high 32 bits and the data the low bits, e.g. cookie 2 and
        // data 0x10 give 0x0000000200000010.
        long key = (long) value.assetCookie << 32 | value.data;
        Drawable drawable;
        lookup:
        {
            synchronized (this) {
                // Keyed weakly by Context, so a cache goes away with its Context.
                LongSparseCache cache = (LongSparseCache) drawableCaches.get(context);
                if (cache != null) {
                    Reference reference = (WeakReference) cache.get(key);
                    if (reference != null) {
                        Drawable.ConstantState state = (Drawable.ConstantState) reference.get();
                        if (state != null) {
                            // Each caller gets its own drawable built from the shared constant
                            // state.
                            drawable = state.newDrawable(context.getResources());
                            break lookup;
                        }
                        // the cached state was collected: mark the stale entry as removed
                        int idx = AppUtils2.binarySearchLongs(cache.keys, cache.count, key);
                        if (idx >= 0) {
                            Object[] values = cache.values;
                            Object removed = vw.e;
                            // The garbage flag is raised only when the slot did not already hold
                            // the marker.
                            if (values[idx] != removed) {
                                values[idx] = removed;
                                cache.garbage = true;
                            }
                        }
                    }
                }
            }
            // Every path that does not break out of the block ends here with no cached drawable.
            drawable = null;
        }
        if (drawable != null) {
            return drawable;
        }
        return null;
    }

    public final Drawable loadDrawable(Context context, int resId) {
        Drawable result;
        synchronized (this) {
            if (!this.vectorCheckDone) {
                // Set before the test load, because getDrawable re-enters loadDrawable and the
                // flag keeps that nested call from checking again.
                this.vectorCheckDone = true;
                Drawable testDrawable = this.getDrawable(context, R.drawable.abc_vector_test);

                // The flag is reset before throwing, so the next call repeats the check.
                if (testDrawable == null || !"android.graphics.drawable.VectorDrawable".equals(testDrawable.getClass().getName())) {
                    this.vectorCheckDone = false;
                    String error = new StringBuilder("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.").toString();
                    throw new IllegalStateException(error);
                }
            }

            Drawable cached = this.getCachedDrawable(context, resId);
            if (cached != null)
                result = cached;
            else {
                result = context.getDrawable(resId);
            }
            if (result != null) {
                synchronized (this) {}
            }
            if (result != null) {
                int[] defaultState = StateSets.DEFAULT_STATE;
                String className = result.getClass().getName();
                // On API 29 and 30 a ColorStateListDrawable is moved to a different state and then
                // back to its own, so it sees a state change: an empty state goes to
                // ALTERNATE_STATE and back, any other state to DEFAULT_STATE and back.
                if (Build.VERSION.SDK_INT >= 29 && Build.VERSION.SDK_INT < 31 && "android.graphics.drawable.ColorStateListDrawable".equals(className)) {
                    int[] curState = result.getState();

                    if (curState == null || curState.length == 0) {
                        result.setState(StateSets.ALTERNATE_STATE);
                    } else {
                        result.setState(StateSets.DEFAULT_STATE);
                    }
                    result.setState(curState);
                }
            }
        }

        return result;
    }

    /**
     * Java monitors are reentrant, so this synchronized method can be called from inside
     * loadDrawable's synchronized block.
     */
    public final synchronized Drawable getDrawable(Context context, int resId) {
        return this.loadDrawable(context, resId);
    }
}
