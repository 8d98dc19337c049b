package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows a search field's text; kind 1 (SearchBarView): each change shows or hides the clear
 * button and, unless the text was set silently, reports the query to the bar's listener.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchBarView bar;
    public final byte kind;

    public SearchTextWatcher(SearchBarView bar, byte kind) {
        this.bar = bar;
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
        String query = text == null ? "" : text.toString();
        bar.updateForQuery(query);
        if (!bar.suppressTextChange) {
            bar.listener.invoke(query);
        }
    }
}
