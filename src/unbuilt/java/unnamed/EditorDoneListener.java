/*
 * Handles the editor action of a text field inside a LinearLayout. Kind 0 treats the layout as a
 * SearchBox and any other kind treats it as a SearchActionHandler; either way it calls submit.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final LinearLayout layout;
    public final byte kind;

    public EditorDoneListener(LinearLayout layout, byte kind) {
        this.kind = kind;
        this.layout = layout;
    }

    // Submits on the search (3) and done (6) IME actions.
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the layout is not the type this kind
                // expects.
                SearchBox searchBox = (SearchBox) layout;
                boolean handled = false;
                // Returning false for every other actionId leaves that action to the default
                // handling.
                if (actionId == 3 || actionId == 6) {
                    searchBox.submit();
                    handled = true;
                }
                return handled;

            default:
                SearchActionHandler handler = (SearchActionHandler) layout;
                boolean nav = false;
                if (actionId == 3 || actionId == 6) {
                    handler.submit();
                    nav = true;
                }
                return nav;
        }
    }
}
