/*
 * Handles the editor action of a text field inside a LinearLayout. Kind 0 treats the layout as a
 * SearchBarView (New chat's people) and any other kind as a SearchBarView2 (the chats); either way
 * it hides the keyboard, as the list already follows the typed query.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final LinearLayout layout;
    public final byte kind;

    public SearchEditorActionListener(LinearLayout layout, byte kind) {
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
                SearchBarView searchBox = (SearchBarView) layout;
                boolean handled = false;
                // Returning false for every other actionId leaves that action to the default
                // handling.
                if (actionId == 3 || actionId == 6) {
                    searchBox.hideKeyboard();
                    handled = true;
                }
                return handled;

            default:
                SearchBarView2 handler = (SearchBarView2) layout;
                boolean nav = false;
                if (actionId == 3 || actionId == 6) {
                    handler.hideKeyboard();
                    nav = true;
                }
                return nav;
        }
    }
}
