/*
 * A bordered input row whose look is derived from three pieces of state: error, locked and the
 * EditText's focus. refreshBackground turns these into the border and fill, and refreshMessage
 * picks between the error and helper text for the line below. Every setter that changes one of
 * them calls the refresh that reads it, so the views stay consistent with the fields. The action
 * view is added lazily by setActionLabel and reused afterwards. setTextSilently raises settingText
 * around programmatic writes, so code holding this field can tell those writes apart from typing.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.miledex.android.R;

/**
 * Vertical layout: a label above a bordered single-line {@link EditText} with an optional
 * trailing action, and a helper or error line below.
 */
public final class LabeledTextField extends LinearLayout {
    public final EditText editText;
    /**
     * Null until the first setActionLabel call; setLocked and setMaskedText skip it while it is
     * null.
     */
    public TextView actionView;
    public final LinearLayout fieldLayout;
    public final TextView messageView;
    /**
     * Shown under the field whenever error is null; a null helper hides the message line.
     */
    public CharSequence helper;
    /**
     * A non-null error replaces the helper text and switches the border to the 2 dp error colour.
     */
    public CharSequence error;
    /**
     * When true, the EditText and action view are disabled and unfocusable, the fill is dimmed,
     * and the field never counts as focused.
     */
    public boolean locked;
    /**
     * True only during setTextSilently's setText call; code holding this field, such as the
     * FieldTextWatcher built in addTextWatcher, can read it to separate programmatic changes from
     * user input.
     */
    public boolean settingText;

    public LabeledTextField(Context context, String label, String helper) {
        super(context);
        TextView labelView = new TextView(context);
        this.fieldLayout = new LinearLayout(context);
        // Passing fieldLayout with false supplies the parent for layout params without attaching
        // the view; it is added below with its own params.
        View inflated = LayoutInflater.from(context).inflate(R.layout.ql_edit_text, this.fieldLayout, false);
        this.editText = (EditText)inflated;
        this.messageView = new TextView(context);
        this.helper = helper;
        this.setOrientation(1);
        TextStyler.applyStyle(labelView, TextStyle.SUPPORTING, 500, R.color.ql_on_surface);
        labelView.setText(label);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        labelParams.bottomMargin = DimenUtils.dp(context, 6);
        this.addView(labelView, labelParams);
        this.fieldLayout.setOrientation(0);
        // 16 is Gravity.CENTER_VERTICAL.
        this.fieldLayout.setGravity(16);
        this.fieldLayout.setMinimumHeight(DimenUtils.dp(context, 56));
        // The whole bordered row is clickable, not just the text area.
        this.fieldLayout.setClickable(true);
        this.fieldLayout.setOnClickListener(new ActionClickListener(this, ((byte)16)));
        TextStyler.applyStyle(this.editText, TextStyle.BODY, 400, R.color.ql_on_surface);
        this.editText.setHintTextColor(context.getColor(R.color.ql_outline));
        this.editText.setSingleLine(true);
        // 5 is EditorInfo.IME_ACTION_NEXT; setImeAction can replace it later.
        this.editText.setImeOptions(5);
        this.editText.setOnFocusChangeListener(new FieldFocusListener(this));
        // Width 0 with weight 1 lets the EditText fill the row while leaving room for an action
        // view added later.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        editParams.topMargin = DimenUtils.dp(context, 10);
        editParams.bottomMargin = DimenUtils.dp(context, 10);
        this.fieldLayout.addView(this.editText, editParams);
        this.addView(this.fieldLayout, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.topMargin = DimenUtils.dp(context, 6);
        this.addView(this.messageView, messageParams);
        // 1 is ACCESSIBILITY_LIVE_REGION_POLITE, so changes to the helper or error text are
        // announced by screen readers.
        this.messageView.setAccessibilityLiveRegion(1);
        // Both refreshes run last, because they read editText, fieldLayout and messageView, which
        // must all exist by then.
        this.refreshBackground();
        this.refreshMessage();
    }

    /**
     * Each call registers one more watcher; watchers added earlier remain registered.
     */
    public final void addTextWatcher(DbTask callback) {
        FieldTextWatcher watcher = new FieldTextWatcher(this, callback);
        this.editText.addTextChangedListener(watcher);
    }

    public final void setActionLabel(String label, ActionCallback callback) {
        // A view that already exists keeps its locked-dependent state and only gets new text and a
        // new click listener.
        TextView existing = this.actionView;
        if(existing != null) {
            existing.setText(label);
            existing.setOnClickListener(new ClickAction2(callback, ((byte)9)));
            return;
        }
        TextView textView = new TextView(this.getContext());
        textView.setMinWidth(DimenUtils.dp(textView.getContext(), 48));
        textView.setMinHeight(DimenUtils.dp(textView.getContext(), 48));
        textView.setGravity(17);
        int paddingStart = DimenUtils.dp(textView.getContext(), 10);
        int paddingEnd = DimenUtils.dp(textView.getContext(), 10);
        textView.setPadding(paddingStart, 0, paddingEnd, 0);
        TextStyler.applyStyle(textView, TextStyle.BODY, 500, R.color.ql_primary_dark);
        Context backgroundContext = textView.getContext();
        textView.setBackground(DimenUtils.selectableBackground(backgroundContext, null, DimenUtils.dpFloat(textView.getContext(), 24.0f)));
        // Enabled, clickable and focusable follow locked at creation time; setLocked keeps them in
        // step afterwards.
        textView.setClickable(!this.locked);
        textView.setFocusable(!this.locked);
        textView.setEnabled(!this.locked);
        textView.setText(label);
        textView.setOnClickListener(new ClickAction2(callback, ((byte)10)));
        this.actionView = textView;
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMarginStart(DimenUtils.dp(this.getContext(), 8));
        // The negative 8 dp end margin lets the action view extend into the row's end padding.
        params.setMarginEnd(DimenUtils.dp(this.getContext(), -8));
        this.fieldLayout.addView(textView, params);
    }

    /**
     * An EditText holds a single editor-action listener, so this replaces any earlier one.
     */
    public final void setImeAction(int imeAction, ActionCallback onAction) {
        EditText editText = this.editText;
        editText.setImeOptions(imeAction);
        ImeActionListener listener = new ImeActionListener(imeAction, onAction);
        editText.setOnEditorActionListener(listener);
    }

    public final void setMaskedText(CharSequence hiddenLabel, CharSequence visibleLabel, boolean visible) {
        // With visible true, the text is shown plainly and the action view gets visibleLabel; with
        // false, the text is masked and the action view gets hiddenLabel. Without an action view,
        // only the input type changes.
        this.setPasswordMode(visible);
        if(visible) {
            hiddenLabel = visibleLabel;
        }
        TextView actionView = this.actionView;
        if(actionView != null) {
            actionView.setText(hiddenLabel);
        }
    }

    public final void refreshBackground() {
        // Error wins over focus. With an error, the border is 2 dp in the error colour; focused
        // with no error, 2 dp in primary; neither, 1 dp in outline.
        boolean hasError = this.error != null;
        boolean focused = !this.locked && this.editText.hasFocus();
        int strokeDp = hasError || focused ? 2 : 1;
        int strokeColor = hasError ? R.color.ql_error : (focused ? R.color.ql_primary : R.color.ql_outline);
        int fillColor = this.locked ? R.color.ql_surface_dim : R.color.ql_surface;
        Context context = this.getContext();
        int fill = this.getContext().getColor(fillColor);
        float radius = DimenUtils.dpFloat(this.getContext(), 6.0f);
        int strokeWidth = DimenUtils.dp(this.getContext(), strokeDp);
        this.fieldLayout.setBackground(DimenUtils.borderedBackground(context, fill, radius, strokeWidth, this.getContext().getColor(strokeColor)));
        // Worked numbers: a 2 dp stroke gives 14 - dp(1), about 13 dp, of side padding; a 1 dp
        // stroke gives 14 - dp(0) = 14 dp.
        int basePadding = DimenUtils.dp(this.getContext(), 14);
        // Thicker strokes take their extra width out of the horizontal padding.
        int padding = basePadding - DimenUtils.dp(this.getContext(), strokeDp - 1);
        this.fieldLayout.setPadding(padding, 0, padding, 0);
    }

    public final void refreshMessage() {
        String currentHelperText;
        String currentErrorText;
        TextView messageView = this.messageView;
        CharSequence error = this.error;
        TextStyle style = TextStyle.SUPPORTING;
        // Error first, then helper; with neither set, the line is hidden (8 = GONE) and its text
        // cleared.
        if(error != null) {
            messageView.setVisibility(0);
            TextStyler.applyStyle(messageView, style, 500, R.color.ql_error);
            CharSequence current = messageView.getText();
            if(current == null) {
                currentErrorText = null;
            }
            else {
                currentErrorText = current.toString();
            }
            // Text is set only when zb0.a fails for the current and new string forms, so an
            // unchanged message is not written again into the live region.
            if(!zb0.a(currentErrorText, error.toString())) {
                messageView.setText(error);
                return;
            }
        }
        else {
            CharSequence helper = this.helper;
            if(helper == null) {
                messageView.setVisibility(8);
                CharSequence current = messageView.getText();
                // Clears the text only when something is there, avoiding an extra setText on an
                // already empty view.
                if(current != null && current.length() > 0) {
                    messageView.setText("");
                }
                return;
            }
            messageView.setVisibility(0);
            TextStyler.applyStyle(messageView, style, 400, R.color.ql_on_surface_variant);
            CharSequence current = messageView.getText();
            if(current == null) {
                currentHelperText = null;
            }
            else {
                currentHelperText = current.toString();
            }
            if(!zb0.a(currentHelperText, helper.toString())) {
                messageView.setText(helper);
            }
        }
    }

    public final EditText getEditText() {
        return this.editText;
    }

    /**
     * Never returns null: a null Editable yields an empty string.
     */
    public final String getText() {
        Editable editable = this.editText.getText();
        String text = editable == null ? null : editable.toString();
        return text == null ? "" : text;
    }

    @Override
    public void setAutofillHints(String... autofillHints) {
        // Hints go to the inner EditText, which is marked IMPORTANT_FOR_AUTOFILL_YES (1) so that
        // autofill considers it.
        String[] hints = Arrays.copyOf(autofillHints, autofillHints.length);
        this.editText.setAutofillHints(hints);
        this.editText.setImportantForAutofill(1);
    }

    /**
     * An error affects both the border and the message line, so both refreshes run; setHelper only
     * needs the message refresh.
     */
    public final void setError(CharSequence error) {
        this.error = error;
        this.refreshBackground();
        this.refreshMessage();
    }

    public final void setHelper(CharSequence helper) {
        this.helper = helper;
        this.refreshMessage();
    }

    public final void setInputFilters(InputFilter... filters) {
        this.editText.setFilters(filters);
    }

    /**
     * Locking also clears focus, so a disabled field does not keep the keyboard or the focus
     * border.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;
        this.editText.setEnabled(!locked);
        this.editText.setFocusable(!locked);
        this.editText.setFocusableInTouchMode(!locked);
        if(locked && this.editText.hasFocus()) {
            this.editText.clearFocus();
        }
        EditText editText = this.editText;
        Context context = this.getContext();
        int textColor = locked ? R.color.ql_on_surface_variant : R.color.ql_on_surface;
        editText.setTextColor(context.getColor(textColor));
        TextView actionView = this.actionView;
        if(actionView != null) {
            actionView.setEnabled(!locked);
            actionView.setClickable(!locked);
            actionView.setFocusable(!locked);
            Context actionContext = actionView.getContext();
            int actionColor = locked ? R.color.ql_on_surface_variant : R.color.ql_primary_dark;
            actionView.setTextColor(actionContext.getColor(actionColor));
        }
        this.refreshBackground();
    }

    /**
     * 145 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, and 0x81 is
     * TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD. The password variation switches TextView
     * to a monospace typeface, so the regular typeface is reapplied afterwards.
     */
    public final void setPasswordMode(boolean visible) {
        EditText editText = this.editText;
        // The selection is saved before the input type changes and restored afterwards, clamped to
        // 0..length. For example, -1 becomes 0, and 7 on a 5-character text becomes 5.
        int selectionStart = editText.getSelectionStart();
        if(selectionStart < 0) {
            selectionStart = 0;
        }
        int selectionEnd = editText.getSelectionEnd();
        if(selectionEnd < 0) {
            selectionEnd = 0;
        }
        editText.setInputType((visible ? 145 : 0x81));
        editText.setTypeface(TextStyler.typeface(400));
        Editable editable = editText.getText();
        int length = editable == null ? 0 : editable.length();
        if(selectionStart > length) {
            selectionStart = length;
        }
        if(selectionEnd > length) {
            selectionEnd = length;
        }
        editText.setSelection(selectionStart, selectionEnd);
    }

    /**
     * Same as setTextSilently, including the settingText flag.
     */
    public final void setText(String text) {
        this.setTextSilently(text);
    }

    /**
     * Does nothing when the text is unchanged, so no watcher fires and the cursor stays put.
     * Otherwise the cursor moves to the end of the stored text, which input filters may have
     * shortened; for example, "abc" leaves it at 3.
     */
    public final void setTextSilently(String value) {
        EditText editText = this.editText;
        Editable editable = editText.getText();
        if(zb0.a((editable == null ? null : editable.toString()), value)) {
            return;
        }
        this.settingText = true;
        editText.setText(value);
        editText.setSelection(editText.length());
        this.settingText = false;
    }
}
