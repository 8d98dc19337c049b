package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text changes of a search field; the kind picks the field. Kind 2: the chats search bar, which
 * shows or hides its clear button and hands a typed query to its listener.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final Object owner;
    public final byte kind;

    public SearchTextWatcher(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        switch (kind) {
            case 2: {
                SearchBarView2 searchBar = (SearchBarView2) owner;
                String query = text == null ? "" : text.toString();
                searchBar.updateClearButton(query);
                // setQuerySilently sets the text itself; only typed changes reach the listener.
                if (!searchBar.suppressTextChange) {
                    searchBar.listener.invoke(query);
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
