/*
 * Offers static helpers for a view's accessibility delegate and for unhandled key events, choosing
 * between framework calls and fallbacks by API level. From API 29, delegate reads use b11.a. Below
 * that they use reflection on the View field mAccessibilityDelegate, with the Field and a failure
 * flag cached in static state shared by all calls. Key handling below API 28 keeps a per-view d11
 * stored as a view tag.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.miledex.android.R;

public abstract class ViewUtils
{
    /**
     * Set after any reflection failure. Once it is true, getAccessibilityDelegate returns null
     * below API 29 without trying again.
     */
    public static boolean reflectionUnavailable;
    public static Field delegateField;

    public static void setAccessibilityDelegate(View view, k0 delegate)
    {
        // A null delegate over a current j0 delegate is replaced by a fresh k0, so that k0's b is
        // installed instead of the delegate being cleared.
        if (delegate == null && ViewUtils.getAccessibilityDelegate(view) instanceof j0)
        {
            delegate = new k0();
        }
        // Only AUTO is raised to YES; any other explicit setting is kept.
        if (view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
        {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        view.setAccessibilityDelegate(delegate == null ? null : delegate.b);
    }

    public static View.AccessibilityDelegate getAccessibilityDelegate(View view)
    {
        if (Build.VERSION.SDK_INT >= 29)
            return b11.a(view);

        if (reflectionUnavailable)
            return null;
        try
        {
            if (delegateField == null)
            {
                delegateField = View.class.getDeclaredField("mAccessibilityDelegate");
                delegateField.setAccessible(true);
            }

            Object value = delegateField.get(view);
            return value instanceof View.AccessibilityDelegate ? (View.AccessibilityDelegate) value : null;
        }
        catch (Throwable t)
        {
            reflectionUnavailable = true;
            return null;
        }
    }

    public static boolean dispatchUnhandledKey(View view, KeyEvent event)
    {
        if (Build.VERSION.SDK_INT < 28)
        {
            ArrayList pendingViews = d11.d;
            // The manager is created on first use and stored under
            // tag_unhandled_key_event_manager, so later events for this view reuse its registry
            // and last-event reference.
            d11 mgr = (d11) view.getTag(R.id.tag_unhandled_key_event_manager);

            if (mgr == null)
            {
                mgr = new d11();
                mgr.a = null;
                mgr.b = null;
                mgr.c = null;
                view.setTag(R.id.tag_unhandled_key_event_manager, mgr);
            }

            // the same event is only handled once per manager
            Reference lastEvent = mgr.c;
            if (lastEvent == null || lastEvent.get() != event)
            {
                mgr.c = new WeakReference<>(event);
                SparseArray keyRegistry = mgr.b;
                if (keyRegistry == null)
                {
                    keyRegistry = new SparseArray<>();
                    mgr.b = keyRegistry;
                }

                WeakReference target = null;
                // On ACTION_UP, the entry for the key code is read and removed, so a later event
                // with that code finds none. Other actions read the entry with get and leave it in
                // place.
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    int index = keyRegistry.indexOfKey(event.getKeyCode());
                    if (index >= 0)
                    {
                        target = (WeakReference) keyRegistry.valueAt(index);
                        keyRegistry.removeAt(index);
                    }
                }

                if (target == null)
                {
                    target = (WeakReference) keyRegistry.get(event.getKeyCode());
                }

                if (target != null)
                {
                    View window = (View) target.get();
                    if (window != null && window.isAttachedToWindow())
                    {
                        ArrayList listeners = (ArrayList) window.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null)
                        {
                            int index = listeners.size() - 1;
                            if (index >= 0)
                            {
                                ThrowHelpers.throwUnreachable();
                                return false;
                            }
                        }
                    }
                    // True is returned once a registry entry was found, even if its view has been
                    // collected or is detached. A repeated event, no entry, or API 28 and up give
                    // false.
                    return true;
                }
            }
        }
        return false;
    }
}
