/*
 * Base activity that passes every key event to an early view hook before normal dispatch and,
 * below API 28, repeats the platform's own key dispatch: action-bar menu key, window,
 * unhandled-key listeners, then the activity. State survives between events in a tracker stored as
 * a tag on the decor view: on key down it marks the registered views and their ancestors, and it
 * remembers which view took each key code. The activity also owns a LifecycleTracker, which it
 * moves to CREATED when state is saved.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.miledex.android.R;

public abstract class BaseActivity2 extends Activity implements cg0 {
    public final LifecycleTracker lifecycleRegistry = new LifecycleTracker(this);
    @Override public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View rootView = getWindow().getDecorView();
        rootView.getClass();
        // When ViewKeyEvents.dispatchEarly consumes the event, neither the window nor the activity
        // sees it.
        if (ViewKeyEvents.dispatchEarly(rootView, keyEvent)) {
            return true;
        }
        // From API 28 the platform's dispatch is used as is; the rest of this method runs only on
        // older releases.
        if (Build.VERSION.SDK_INT >= 28) {
            return super.dispatchKeyEvent(keyEvent);
        }
        boolean hasDecor = false;
        // Same order as the platform: report user interaction, then try the action bar, the
        // window, the unhandled-key listeners and finally the activity.
        onUserInteraction();
        Window window = getWindow();
        // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KeyEvent.KEYCODE_MENU.
        if (window.hasFeature(8)) {
            ActionBar actionBar = getActionBar();
            if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                // the action bar's menu key handler is looked up reflectively once
                if (!CoroutineHelpers.menuKeyLookupDone) {
                    try {
                        CoroutineHelpers.menuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                    } catch (NoSuchMethodException unused) {
                    }
                    // The flag is set even when the method is missing, so the lookup never
                    // repeats; the method then stays null and the menu key falls through to the
                    // window.
                    CoroutineHelpers.menuKeyLookupDone = true;
                }
                Method method = CoroutineHelpers.menuKeyEventMethod;
                boolean handled = false;
                if (method != null) {
                    try {
                        // A null return or an invocation failure counts as not handled.
                        Object invoke = method.invoke(actionBar, keyEvent);
                        if (invoke != null) {
                            handled = ((Boolean) invoke).booleanValue();
                        }
                    } catch (IllegalAccessException | InvocationTargetException unused2) {
                    }
                }
                if (handled) {
                    return true;
                }
            }
        }
        if (window.superDispatchKeyEvent(keyEvent)) {
            return true;
        }
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList arrayList = UnhandledKeyTracker.trackedViews;
            UnhandledKeyTracker tracker = (UnhandledKeyTracker) decorView.getTag(R.id.tag_unhandled_key_event_manager);
            if (tracker == null) {
                tracker = new UnhandledKeyTracker();
                tracker.viewsWithListeners = null;
                tracker.capturedKeys = null;
                tracker.lastKeyEvent = null;
                decorView.setTag(R.id.tag_unhandled_key_event_manager, tracker);
            }
            // On key down (action 0) the marked set is rebuilt from scratch, so views registered
            // or released since the previous event are reflected.
            if (keyEvent.getAction() == 0) {
                WeakHashMap weakHashMap = tracker.viewsWithListeners;
                if (weakHashMap != null) {
                    weakHashMap.clear();
                }
                if (!arrayList.isEmpty()) {
                    // The shared list is walked backwards under its own lock, so entries whose
                    // views have been collected can be removed without skipping the next one.
                    synchronized (arrayList) {
                        if (tracker.viewsWithListeners == null) {
                            tracker.viewsWithListeners = new WeakHashMap();
                        }
                        for (int size = arrayList.size() - 1; size >= 0; size--) {
                            View view = (View) ((WeakReference) arrayList.get(size)).get();
                            if (view == null) {
                                arrayList.remove(size);
                            } else {
                                tracker.viewsWithListeners.put(view, Boolean.TRUE);
                                for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                                    tracker.viewsWithListeners.put((View) parent, Boolean.TRUE);
                                }
                            }
                        }
                    }
                }
            }
            // findHandler runs for every action; on key down a non-modifier key is recorded in
            // capturedKeys against the handling view, held only weakly.
            View handler = tracker.findHandler(decorView);
            if (keyEvent.getAction() == 0) {
                int keyCode = keyEvent.getKeyCode();
                if (!(handler == null || KeyEvent.isModifierKey(keyCode))) {
                    SparseArray sparseArray = tracker.capturedKeys;
                    if (sparseArray == null) {
                        sparseArray = new SparseArray();
                        tracker.capturedKeys = sparseArray;
                    }
                    sparseArray.put(keyCode, new WeakReference(handler));
                }
            }
            // Any handler found consumes the event.
            if (handler != null) {
                return true;
            }
        }
        if (decorView != null) {
            hasDecor = true;
        }
        // KeyEvent.dispatch calls this activity's own onKeyDown and onKeyUp, passing the decor
        // view's dispatcher state when a decor view exists.
        return keyEvent.dispatch(this, hasDecor ? decorView.getKeyDispatcherState() : null, this);
    }
    /**
     * Shortcut events get the same early hook, then standard dispatch on every API level.
     */
    @Override public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        View rootView = getWindow().getDecorView();
        rootView.getClass();
        if (ViewKeyEvents.dispatchEarly(rootView, keyEvent)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(keyEvent);
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int flags = LifecycleFlags.value;
        LifecycleReporter.attach(this);
    }
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        LifecycleTracker registry = this.lifecycleRegistry;
        // checkThread guards the state change, and the tracker reaches CREATED before
        // super.onSaveInstanceState runs.
        registry.checkThread("setCurrentState");
        registry.moveTo(LifecycleState.CREATED);
        super.onSaveInstanceState(bundle);
    }
}
