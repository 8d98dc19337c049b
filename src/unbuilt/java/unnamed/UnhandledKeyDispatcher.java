/*
 * Keeps weak registries of views and of the last focused view, and walks a view tree depth-first
 * looking for a view with unhandled-key listeners. findHandler uses viewRegistry as the gate for
 * every view it visits, so unregistered views and their subtrees are skipped.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.miledex.android.R;

/**
 * Searches a registered view and its children, last child first, for unhandled-key listeners.
 */
public final class UnhandledKeyDispatcher {
    public static final ArrayList pendingViews = new ArrayList<>();
    public SparseArray keyRegistry;
    public WeakReference lastFocused;
    public WeakHashMap viewRegistry;

    public final View findHandler(View view) {
        WeakHashMap weakHashMap = this.viewRegistry;
        // A missing registry or an unregistered view returns null, and the calling level moves on
        // to the next sibling.
        if (weakHashMap == null || !weakHashMap.containsKey(view)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int lastIndex = group.getChildCount() - 1; lastIndex >= 0; lastIndex--) {
                // The first non-null result from a child wins, so later children take priority
                // over earlier ones.
                View handler = findHandler(group.getChildAt(lastIndex));
                if (handler != null) {
                    return handler;
                }
            }
        }
        ArrayList listenersList = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        // Listeners are read from the view's tag; with no list or an empty one, the view yields
        // null.
        if (listenersList != null) {
            int lastIndex2 = listenersList.size() - 1;
            if (lastIndex2 >= 0) {
                listenersList.get(lastIndex2).getClass();
                Failures.unreachable();
            }
        }
        return null;
    }
}
