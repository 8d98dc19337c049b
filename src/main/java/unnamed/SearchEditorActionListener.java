package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard action of a search field; the kind picks the field. Kind 1: the chats search bar,
 * where the search action (IME_ACTION_SEARCH, 3) hides the keyboard; the list already follows the
 * typed query.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final Object owner;
    public final byte kind;

    public SearchEditorActionListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 1: {
                if (actionId != 3) {
                    return false;
                }
                ((SearchBarView2) owner).hideKeyboard();
                return true;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
