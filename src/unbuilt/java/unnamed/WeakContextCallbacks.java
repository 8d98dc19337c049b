/*
 * Holds a weak reference to a CacheOwner together with two callback objects. release unregisters
 * both callbacks from the stored context, if there is one, and then clears the reference. release
 * is synchronized and guarded by released, so only the first call has any effect. A second
 * constructor stores a locale, zone id, pattern and formatter in the same Object fields.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.time.ZoneId;
import java.util.Locale;

public final class WeakContextCallbacks {
    /**
     * Set outside these constructors; while it is null, release only clears the reference.
     */
    public Object context;
    public final Object reference;
    public final Object trimCallback;
    public final Object componentCallbacks;

    public WeakContextCallbacks(CacheOwner owner) {
        // A WeakReference, so holding these callbacks does not by itself keep the owner reachable.
        this.reference = new WeakReference(owner);
        this.trimCallback = new CacheScaleCallbacks(this, owner);
        this.componentCallbacks = new ContextComponentCallbacks(this);
    }

    public final synchronized void release() {
        // Repeated calls return here, so callbacks are never unregistered twice.
        if (this.released) return;
        this.released = true;
        Context ctx = (Context) this.context;
        if (ctx != null) {
            ((CacheScaleCallbacks) this.trimCallback).unregister(ctx);
            ctx.unregisterComponentCallbacks((ContextComponentCallbacks) this.componentCallbacks);
        }
        ((WeakReference) this.reference).clear();
    }

    public boolean released;

    // The same fields also hold a date-formatting setup.
    public WeakContextCallbacks(Locale locale, boolean released, ZoneId zoneId, String pattern, ZoneFormatter formatter) {
        this.reference = locale;
        this.released = released;
        this.trimCallback = zoneId;
        this.componentCallbacks = pattern;
        this.context = formatter;
    }
}
