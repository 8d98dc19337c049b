package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * A search field's IME action; kind 0 (SearchBarView): Search hides the keyboard, since the list
 * already follows the text.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchBarView bar;
    public final byte kind;

    public SearchEditorActionListener(SearchBarView bar, byte kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
            bar.hideKeyboard();
            return true;
        }
        return false;
    }
}
