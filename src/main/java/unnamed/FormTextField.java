/*
 * Builds a labeled text input: a title above, a bordered row holding the edit text and an optional
 * action button, and a supporting line below. The fields errorText, helperText and locked drive
 * the appearance; each setter updates its field and then calls refreshBoxStyle and/or
 * refreshSupportingText, which rebuild the border and the supporting line from the current values.
 * Programmatic writes go through setTextSilently, which raises suppressWatcher around the change.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

public final class FormTextField extends LinearLayout {
	public final TextView supportingTextView;
	public final LinearLayout inputContainer;
	public final EditText editText;
	public TextView actionView;
	/**
	 * Non-null means the error state, which outranks focus for the border and outranks helperText
	 * for the supporting line.
	 */
	public CharSequence errorText;
	public CharSequence helperText;
	public boolean locked;
	/**
	 * True only during the write in setTextSilently.
	 */
	public boolean suppressWatcher;

	public FormTextField(Context context, String title, String helperText) {
		super(context);
		TextView titleView = new TextView(context);
		inputContainer = new LinearLayout(context);
		// Inflated against inputContainer without attaching, so it receives LinearLayout params;
		// it is added explicitly below, and the cast needs the layout's root to be an EditText.
		View inflatedEditText = LayoutInflater.from(context).inflate(
				R.layout.ql_edit_text,
				inputContainer,
				false
		);
		editText = (EditText) inflatedEditText;
		supportingTextView = new TextView(context);
		this.helperText = helperText;
		setOrientation(VERTICAL);

		TextStyles.applyTextStyle(titleView, TextStyle2.SUPPORTING, 500, R.color.ql_on_surface);
		titleView.setText(title);
		LinearLayout.LayoutParams titleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
		);
		titleParams.bottomMargin = SharedUtils.dpToPx(context, 6);
		addView(titleView, titleParams);
		inputContainer.setOrientation(HORIZONTAL);
		inputContainer.setGravity(Gravity.CENTER_VERTICAL);
		inputContainer.setMinimumHeight(SharedUtils.dpToPx(context, 56));
		inputContainer.setClickable(true);
		inputContainer.setOnClickListener(new ViewClickAction(this, (byte) 16));

		TextStyles.applyTextStyle(editText, TextStyle2.BODY, 400, R.color.ql_on_surface);
		editText.setHintTextColor(context.getColor(R.color.ql_outline));
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		editText.setOnFocusChangeListener(new FieldFocusListener(this));
		// Zero width with weight 1 lets the edit text take whatever the optional action button
		// leaves in the row.
		LinearLayout.LayoutParams editTextParams = new LayoutParams(
				0,
				LayoutParams.WRAP_CONTENT,
				1.0f
		);
		editTextParams.topMargin = SharedUtils.dpToPx(context, 10);
		editTextParams.bottomMargin = SharedUtils.dpToPx(context, 10);
		inputContainer.addView(editText, editTextParams);
		addView(inputContainer, new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
		));
		LinearLayout.LayoutParams supportingParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
		);
		supportingParams.topMargin = SharedUtils.dpToPx(context, 6);
		addView(supportingTextView, supportingParams);
		// Runs once the child views exist; with no error, no focus and not locked this gives the
		// 1dp outline border, and the supporting line shows helperText if one was passed or is
		// hidden otherwise.
		refreshBoxStyle();
		refreshSupportingText();
	}

	public final void addTextListener(ChatActionCallback2 onChanged) {
		editText.addTextChangedListener(new TextChangeWatcher(this, onChanged));
	}

	/**
	 * The action view is made once and then reused, so later calls only change its text and click
	 * listener; a newly made view copies the current locked state, and later changes come from
	 * setLocked.
	 */
	public final void setActionButton(String text, Function0 onClick) {
		TextView existingActionView = actionView;
		if (existingActionView != null) {
			existingActionView.setText(text);
			existingActionView.setOnClickListener(new ClickListenerAdapter(onClick, (byte) 8));
			return;
		}
		TextView runnable = new TextView(getContext());
		runnable.setMinWidth(SharedUtils.dpToPx(runnable.getContext(), 48));
		runnable.setMinHeight(SharedUtils.dpToPx(runnable.getContext(), 48));
		runnable.setGravity(Gravity.CENTER);
		Context context = runnable.getContext();
		runnable.setPadding(
				SharedUtils.dpToPx(context, 10),
				0,
				SharedUtils.dpToPx(runnable.getContext(), 10),
				0
		);
		TextStyles.applyTextStyle(runnable, TextStyle2.BODY, 500, R.color.ql_primary_dark);
		runnable.setBackground(SharedUtils.createRippleWithRadius(runnable.getContext(), null, SharedUtils.dpToPixels(runnable.getContext(), 24.0f)));
		runnable.setClickable(!locked);
		runnable.setFocusable(!locked);
		runnable.setEnabled(!locked);
		runnable.setText(text);
		runnable.setOnClickListener(new ClickListenerAdapter(onClick, (byte) 9));
		actionView = runnable;
		ViewGroup.MarginLayoutParams actionParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		actionParams.setMarginStart(SharedUtils.dpToPx(getContext(), 8));
		// The negative end margin pulls the button 8dp into the row's end padding.
		actionParams.setMarginEnd(SharedUtils.dpToPx(getContext(), -8));
		inputContainer.addView(runnable, actionParams);
	}

	public final void setImeAction(int action, Function0 onDone) {
		EditText it = editText;
		// Replaces the IME_ACTION_NEXT set in the constructor; the listener receives both the
		// action and the callback.
		it.setImeOptions(action);
		it.setOnEditorActionListener(new EditorActionListener(action, onDone));
	}

	/**
	 * Switches the edit text's input type and puts realText, or maskedText when masked is true, on
	 * the action view; without an action view only the input type changes.
	 */
	public final void setMaskedText(CharSequence realText, CharSequence maskedText, boolean masked) {
		setPasswordMode(masked);
		CharSequence charSequence = realText;
		if (masked) {
			charSequence = maskedText;
		}
		TextView textView = actionView;
		if (textView != null) {
			textView.setText(charSequence);
		}
	}

	public final void refreshBoxStyle() {
		int strokeWidth;
		boolean errorState = errorText != null;
		boolean focusState = !locked && editText.hasFocus();
		// The stroke is 2dp in error or while focused and unlocked, otherwise 1dp; the color picks
		// error first, then primary for focus, then outline. A locked field with focus but no
		// error therefore gets the 1dp outline on the dim surface.
		if (!errorState && !focusState) {
			strokeWidth = 1;
		} else {
			strokeWidth = 2;
		}
		int errorState2 = errorState ? R.color.ql_error : focusState ? R.color.ql_primary : R.color.ql_outline;
		int i = locked ? R.color.ql_surface_dim : R.color.ql_surface;
		Context context = getContext();
		GradientDrawable background = SharedUtils.createRoundedBackground(
				context,
				getContext().getColor(i),
				SharedUtils.dpToPixels(getContext(), 6.0f),
				SharedUtils.dpToPx(getContext(), strokeWidth),
				getContext().getColor(errorState2)
		);
		LinearLayout linearLayout = inputContainer;
		linearLayout.setBackground(background);
		// Thicker strokes eat into the padding so the text does not shift.
		int horizontal = SharedUtils.dpToPx(getContext(), 14) - SharedUtils.dpToPx(getContext(), strokeWidth - 1);
		linearLayout.setPadding(horizontal, 0, horizontal, 0);
	}

	/**
	 * Shows errorText in the error color at weight 500 if set, otherwise helperText at weight 400,
	 * otherwise hides the line and empties it.
	 */
	public final void refreshSupportingText() {
		CharSequence charSequence = errorText;
		if (charSequence != null) {
			TextView textView = supportingTextView;
			textView.setVisibility(VISIBLE);
			TextStyles.applyTextStyle(textView, TextStyle2.SUPPORTING, 500, R.color.ql_error);
			textView.setText(charSequence);
			return;
		}
		CharSequence charSequence2 = helperText;
		if (charSequence2 != null) {
			TextView textView2 = supportingTextView;
			textView2.setVisibility(VISIBLE);
			TextStyles.applyTextStyle(textView2, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
			textView2.setText(charSequence2);
			return;
		}
		TextView textView3 = supportingTextView;
		textView3.setVisibility(GONE);
		textView3.setText("");
	}

	public final EditText getEditText() {
		return editText;
	}

	/**
	 * Never returns null: a missing Editable yields the empty string.
	 */
	public final String getText() {
		Editable editable = editText.getText();
		String string = editable == null ? null : editable.toString();
		return string == null ? "" : string;
	}

	/**
	 * Passing null leaves the error state, so the border and supporting line fall back to focus
	 * and helper text.
	 */
	public final void setError(CharSequence error) {
		errorText = error;
		refreshBoxStyle();
		refreshSupportingText();
	}

	/**
	 * Only the supporting line depends on helper text, so the border is not rebuilt.
	 */
	public final void setHelper(CharSequence support) {
		helperText = support;
		refreshSupportingText();
	}

	public final void setInputFilters(InputFilter... filters) {
		editText.setFilters(filters);
	}

	/**
	 * Locking clears focus so the border drops its focus color, and refreshBoxStyle runs last so
	 * the fill and stroke match the new state.
	 */
	public final void setLocked(boolean value) {
		locked = value;
		EditText it = editText;
		it.setEnabled(!value);
		it.setFocusable(!value);
		it.setFocusableInTouchMode(!value);
		if (value && it.hasFocus()) {
			it.clearFocus();
		}
		Context context = getContext();
		it.setTextColor(context.getColor(value ? R.color.ql_on_surface_variant : R.color.ql_on_surface));
		TextView textView = actionView;
		if (textView != null) {
			textView.setEnabled(!value);
			textView.setClickable(!value);
			textView.setFocusable(!value);
			Context context2 = textView.getContext();
			textView.setTextColor(context2.getColor(!value ? R.color.ql_primary_dark : R.color.ql_on_surface_variant));
		}
		refreshBoxStyle();
	}

	public final void setPasswordMode(boolean enabled) {
		EditText $this$withSelection = editText;
		// getSelectionStart and getSelectionEnd return -1 when there is no selection, so both are
		// raised to 0 before they are restored.
		int selectionStart = Math.max(0, $this$withSelection.getSelectionStart());
		int selectionEnd = Math.max(0, $this$withSelection.getSelectionEnd());
		$this$withSelection.setInputType(enabled ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The typeface is set again after the input type change, since password input types can
		// switch the typeface.
		$this$withSelection.setTypeface(TextStyles.typefaceForWeight(400));
		Editable editable = $this$withSelection.getText();
		int length = editable == null ? 0 : editable.length();
		$this$withSelection.setSelection(
				selectionStart > length ? length : selectionStart,
				selectionEnd > length ? length : selectionEnd
		);
	}

	/**
	 * Behaves like setTextSilently: equal text is skipped and the watcher flag is raised during
	 * the write.
	 */
	public final void setText(String value) {
		setTextSilently(value);
	}

	/**
	 * No-op when the text is already equal, which keeps the cursor where it is. Otherwise the
	 * cursor moves to the end of the stored text, which input filters may have shortened.
	 */
	public final void setTextSilently(String value) {
		EditText it = editText;
		Editable editable = it.getText();
		if (CommonHelpers.areEqual(editable == null ? null : editable.toString(), value)) {
			return;
		}
		// The flag goes up before setText so listeners called during the write can see it, and
		// comes down after the cursor is moved.
		suppressWatcher = true;
		it.setText(value);
		it.setSelection(it.length());
		suppressWatcher = false;
	}
}
