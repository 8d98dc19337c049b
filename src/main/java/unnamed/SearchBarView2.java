/*
 * Builds the search bar for ChatsActivity as a row of a back button, the search EditText and a
 * clear button. Text changes and editor actions go to SearchTextWatcher and
 * SearchEditorActionListener, and the clear button runs a Task; each is given this view.
 * setQuerySilently replaces the query while suppressTextChange is true, so a watcher that reads
 * the flag can tell the change came from code. updateClearButton sets the clear button's
 * visibility from whether the query is empty and switches the field between wrapping and
 * single-line scrolling.
 */
package unnamed;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.Objects;

import org.miledex.android.R;
import org.miledex.android.ui.ChatsActivity;

public final class SearchBarView2 extends LinearLayout {
    public final ChatsCallback listener;
    public final EditText editText;
    public final CircleIconButton clearButton;
    /**
     * True only during the setText and setSelection calls inside setQuerySilently.
     */
    public boolean suppressTextChange;

    public SearchBarView2(ChatsActivity context, String hint, ChatsActionHandler onBack,
            ChatsCallback listener) {
        super(context);
        this.listener = listener;
        // Inflated without attaching, so the EditText can be added later with its own weighted
        // layout params.
        View viewInflate = LayoutInflater.from(context).inflate(R.layout.ql_search_edit_text, this, false);
        viewInflate.getClass();
        this.editText = (EditText) viewInflate;
        setOrientation(0);
        setGravity(16);
        setMinimumHeight(SharedUtils.dpToPx(context, 64));
        setBackgroundColor(context.getColor(R.color.ql_primary));
        setPadding(SharedUtils.dpToPx(context, 4), SharedUtils.dpToPx(context, 4),
                SharedUtils.dpToPx(context, 4), SharedUtils.dpToPx(context, 4));
        CircleIconButton circleIconButton = new CircleIconButton(context, R.drawable.ic_arrow_back,
                Objects.requireNonNull(context.getString(R.string.a11y_back)), R.color.ql_on_primary, onBack);
        addView(circleIconButton, new LinearLayout.LayoutParams(SharedUtils.dpToPx(context, 48),
                SharedUtils.dpToPx(context, 48)));
        Space space = new Space(context);
        addView(space, new LinearLayout.LayoutParams(SharedUtils.dpToPx(context, 4), -2));
        this.editText.setId(R.id.chats_search_input);
        TextStyles.applyTextStyle(this.editText, TextStyle2.BODY, 400, R.color.ql_on_primary);
        this.editText.setHint(hint);
        this.editText.setHintTextColor(-1275068417);
        this.editText.setGravity(16);
        this.editText.setMinimumHeight(SharedUtils.dpToPx(context, 48));
        // setSingleLine comes first, and the later setMaxLines and setHorizontallyScrolling calls
        // override its line settings, so the empty field can wrap; updateClearButton changes both
        // once text arrives.
        this.editText.setSingleLine(true);
        this.editText.setInputType(1);
        this.editText.setMaxLines(Integer.MAX_VALUE);
        this.editText.setHorizontallyScrolling(false);
        this.editText.setImeOptions(3);
        this.editText.addTextChangedListener(new SearchTextWatcher(this, (byte) 2));
        this.editText.setOnEditorActionListener(new SearchEditorActionListener(this, (byte) 1));
        // Width 0 with weight 1 gives the field all the space left by the buttons and spacers.
        addView(this.editText, new LinearLayout.LayoutParams(0, -2, 1.0f));
        Space space2 = new Space(context);
        addView(space2, new LinearLayout.LayoutParams(SharedUtils.dpToPx(context, 4), -2));
        this.clearButton = new CircleIconButton(context, R.drawable.ic_close,
                Objects.requireNonNull(context.getString(R.string.a11y_clear_search)),
                R.color.ql_on_primary, new Task(this, (byte) 18));
        // The clear button starts in the state updateClearButton picks for an empty query, so that
        // method returns early until the first character arrives.
        this.clearButton.setVisibility(8);
        addView(this.clearButton, new LinearLayout.LayoutParams(SharedUtils.dpToPx(context, 48),
                SharedUtils.dpToPx(context, 48)));
    }

    /**
     * Focus is cleared, then the soft keyboard is hidden using the field's window token; if the
     * service is not an InputMethodManager only the focus changes.
     */
    public final void hideKeyboard() {
        this.editText.clearFocus();
        Object systemService = getContext().getSystemService("input_method");
        InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        }
    }

    public final EditText getEditText() { return this.editText; }

    /**
     * setText is skipped when the text already equals the query, so no watcher runs; after a
     * replace the cursor moves to the end, and the clear button is updated either way.
     */
    public final void setQuerySilently(String query) {
        query.getClass();
        Editable text = this.editText.getText();
        if (!CommonUtils.areEqual(text != null ? text.toString() : null, query)) {
            this.suppressTextChange = true;
            this.editText.setText(query);
            this.editText.setSelection(query.length());
            this.suppressTextChange = false;
        }
        updateClearButton(query);
    }

    public final void updateClearButton(String newQuery) {
        int length = newQuery.length();
        boolean z3 = length > 0;
        int i2 = z3 ? 0 : 8;
        // Returns early when the visibility already matches, so line settings change only on the
        // step between empty and non-empty, such as typing the first character or deleting the
        // last.
        if (this.clearButton.getVisibility() == i2) {
            return;
        }
        this.clearButton.setVisibility(i2);
        // Non-empty text is kept to one line that scrolls sideways; empty text goes back to
        // unlimited lines without horizontal scrolling.
        this.editText.setMaxLines(!z3 ? Integer.MAX_VALUE : 1);
        this.editText.setHorizontallyScrolling(z3);
    }

}
