/*
 * Base activity that keeps an EntryOwner lifecycle registry, installs the lifecycle report
 * fragment in onCreate, and moves the registry to CREATED before state is saved. Key events go
 * first to the focused view through ViewUtils.dispatchKeyToFocus. On API 28 and later the rest is
 * left to the platform; on older versions the method performs the action bar's menu-key handling
 * and an unhandled-key pass itself, keeping an UnhandledKeyManager as a tag on the window's decor
 * view.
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

public abstract class LifecycleActivity extends Activity implements LifecycleHost {
    /**
     * Created with this activity as owner; in this class its state is changed only in
     * onSaveInstanceState.
     */
    public final EntryOwner lifecycleRegistry = new EntryOwner(this);

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        if (ViewUtils.dispatchKeyToFocus(decor, event)) {
            return true;
        }
        // From API 28 the platform path is used, so the code below runs only on older versions.
        if (Build.VERSION.SDK_INT >= 28) {
            return super.dispatchKeyEvent(event);
        }
        // Called here because super.dispatchKeyEvent, which would otherwise report the
        // interaction, is bypassed.
        onUserInteraction();
        Window window = getWindow();
        // 8 is Window.FEATURE_ACTION_BAR and 82 below is KEYCODE_MENU; only the menu key with an
        // action bar present takes this path.
        if (window.hasFeature(8)) {
            ActionBar actionBar = getActionBar();
            if (event.getKeyCode() == 82 && actionBar != null) {
                boolean handled = false;
                // Looks up the action bar's menu key handler once and lets it consume the key.
                if (!Coroutines.menuMethodResolved) {
                    try {
                        Method method = actionBar.getClass().getMethod("onMenuKeyEvent", new Class[]{KeyEvent.class});
                        Coroutines.menuKeyMethod = method;
                    } catch (NoSuchMethodException e) {
                    }
                    Coroutines.menuMethodResolved = true;
                }
                Method method2 = Coroutines.menuKeyMethod;
                if (method2 != null) {
                    try {
                        // A null result or a failed invocation counts as not handled, and dispatch
                        // continues.
                        Object result = method2.invoke(actionBar, event);
                        if (result != null) {
                            handled = ((Boolean) result).booleanValue();
                        }
                    } catch (IllegalAccessException e2) {
                    } catch (InvocationTargetException e3) {
                    }
                }
                if (handled) {
                    return true;
                }
            }
        }
        // Offers the key to the view hierarchy before the unhandled-key pass.
        if (window.superDispatchKeyEvent(event)) {
            return true;
        }
        View decor2 = window.getDecorView();
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList pending = UnhandledKeyManager.pendingViews;
            UnhandledKeyManager manager = (UnhandledKeyManager) decor2.getTag(R.id.tag_unhandled_key_event_manager);
            // One manager per decor view, created on first use and kept in the view's tag.
            if (manager == null) {
                UnhandledKeyManager manager2 = new UnhandledKeyManager();
                manager2.viewRegistry = null;
                manager2.keyRegistry = null;
                manager2.lastFocused = null;
                decor2.setTag(R.id.tag_unhandled_key_event_manager, manager2);
                manager = manager2;
            }
            // On ACTION_DOWN (0) the registry is rebuilt: each registered view still alive is
            // marked along with every ancestor, and entries whose view was collected are dropped.
            if (event.getAction() == 0) {
                WeakHashMap map = manager.viewRegistry;
                if (map != null) {
                    map.clear();
                }
                ArrayList views = UnhandledKeyManager.pendingViews;
                if (!views.isEmpty()) {
                    // The view list is static and shared across windows, so it is walked under its
                    // own lock.
                    synchronized (views) {
                        if (manager.viewRegistry == null) {
                            manager.viewRegistry = new WeakHashMap();
                        }
                        // Walking from the end lets remove(i) drop a dead reference without
                        // shifting entries not yet visited.
                        for (int i = views.size() - 1; i >= 0; i--) {
                            View view = (View) ((WeakReference) views.get(i)).get();
                            if (view == null) {
                                UnhandledKeyManager.pendingViews.remove(i);
                            } else {
                                WeakHashMap targetMap = manager.viewRegistry;
                                if (targetMap != null) {
                                    targetMap.put(view, Boolean.TRUE);
                                }
                                ViewParent parent = view.getParent();
                                while (parent instanceof View) {
                                    View viewParent = (View) parent;
                                    WeakHashMap targetMap2 = manager.viewRegistry;
                                    if (targetMap2 != null) {
                                        targetMap2.put(viewParent, Boolean.TRUE);
                                    }
                                    ViewParent parent2 = viewParent.getParent();
                                    parent = parent2;
                                }
                            }
                        }
                    }
                }
            }
            View viewFindHandler = manager.findHandler(decor2);
            if (event.getAction() == 0) {
                int keyCode = event.getKeyCode();
                // On key down, a found handler is stored per key code as a weak reference, except
                // for modifier keys.
                if (viewFindHandler != null && !KeyEvent.isModifierKey(keyCode)) {
                    SparseArray sparseArray = manager.keyRegistry;
                    if (sparseArray == null) {
                        sparseArray = new SparseArray();
                        manager.keyRegistry = sparseArray;
                    }
                    sparseArray.put(keyCode, new WeakReference(viewFindHandler));
                }
            }
            // Finding a handler ends dispatch as handled.
            if (viewFindHandler != null) {
                return true;
            }
        }
        // As a fallback, KeyEvent.dispatch calls this activity's onKeyDown or onKeyUp, tracked
        // with the decor view's dispatcher state when one exists.
        return event.dispatch(this, decor2 != null ? decor2.getKeyDispatcherState() : null, this);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Window window = getWindow();
        View decor = window.getDecorView();
        // Shortcuts also try the focused view first, but unlike key events there is no version
        // split.
        if (ViewUtils.dispatchKeyToFocus(decor, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int marker = ReporterInit.marker;
        LifecycleReporter.installReportFragment(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        EntryOwner registry = this.lifecycleRegistry;
        // enforceMainThread checks that the call runs on the main thread; CREATED is set before
        // super saves state.
        registry.enforceMainThread("setCurrentState");
        registry.setCurrentState(State.CREATED);
        super.onSaveInstanceState(outState);
    }
}
