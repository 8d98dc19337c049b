/*
 * Builds and drives the message composer docked under a chat: a vertical stack of a top divider, a
 * hidden reply bar with its divider, the input row (attach button, text field, mic and send
 * buttons), a hidden recording bar and a hidden locked notice. The constructor creates every child
 * and its click wiring once. After that, callers switch sections through updateVisibility,
 * setReplyTarget and refreshState, and keep the mic and send buttons in step with the text through
 * updateActionButtons and setDraftSilently. isUnlocked, isRecording and replyTargetId are the
 * shared state these methods read, and measureContentHeight estimates the bar's height with a
 * one-line field.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

public final class ChatComposerBar
extends LinearLayout {
    public final LinearLayout replyBar;
    public final ChatListItemView replyPreview;
    public final View replyDivider;
    public final LinearLayout inputRow;
    public final EditText messageInput;
    public final FrameLayout micButton;
    public final FrameLayout sendButton;
    public final LinearLayout recordingBar;
    /**
     * Oval (shape 1) filled with the error colour in the constructor; it is the background of the
     * dot at the start of the recording header.
     */
    public final GradientDrawable errorDotDrawable;
    public final TextView recordingLabel;
    public final TextView lockedLabel;
    public final ChatDispatcher presenter;
    public final ChatActionHandler actions;
    public final ActionHandler2 primaryHandler;
    public final ActionHandler2 secondaryHandler;
    public final ActionHandler2 tertiaryHandler;
    public final ActionHandler2 quaternaryHandler;
    public final ChatActionHandler extraActions;
    /** Whether the chat lets this account send media; the screen sets it before refreshState. */
    public boolean mediaAllowed;
    /** What picks media to send; none while media sending is not in the build. */
    public Object mediaPicker;
    public final View galleryButton;
    public final View cameraButton;
    /**
     * Id of the message being replied to, or null; setReplyTarget writes it, and both
     * setReplyTarget and refreshState show the reply bar only when it is non-null and isUnlocked
     * holds.
     */
    public String replyTargetId;
    /**
     * setDraftSilently raises this only for the span of its setText call and lowers it right
     * after, so code reading it during that call can tell a programmatic draft from typing.
     */
    public boolean isUpdatingDraft;
    /**
     * Starts false; updateVisibility shows the recording bar instead of the input row when this is
     * true and the bar is unlocked.
     */
    public boolean isRecording;
    /**
     * Starts true so the input row is visible until refreshState copies mediaAllowed in; when
     * false, updateVisibility shows the locked notice whatever isRecording says.
     */
    public boolean isUnlocked = true;
    /**
     * Height in pixels of both the top divider and the reply divider; measureContentHeight adds it
     * once for each visible divider.
     */
    public final int dividerHeight;

    /**
     * Children are added in the order they stack on screen. The seven handler arguments are only
     * stored in fields here.
     */
    public ChatComposerBar(ChatActivity activity, ChatDispatcher presenter, ChatActionHandler actions, ActionHandler2 primaryHandler, ActionHandler2 secondaryHandler, ActionHandler2 tertiaryHandler, ActionHandler2 quaternaryHandler, ChatActionHandler extraActions) {
        super(activity);
        this.presenter = presenter;
        this.actions = actions;
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
        this.tertiaryHandler = tertiaryHandler;
        this.quaternaryHandler = quaternaryHandler;
        this.extraActions = extraActions;
        this.replyBar = new LinearLayout(activity);
        this.replyPreview = new ChatListItemView(activity, R.color.ql_surface_dim);
        // Clamped to at least 1 px so the hairline dividers never collapse to nothing if 1dp
        // converts to 0 pixels.
        this.dividerHeight = Math.max(1, SharedUtils.dpToPx(activity, 1));
        this.replyDivider = new View(activity);
        this.inputRow = new LinearLayout(activity);
        // Inflated against inputRow with attachToRoot false, so the field has no parent yet; it is
        // added to the row later, after the attach button, with its own weighted params.
        View inflated = LayoutInflater.from(activity).inflate(R.layout.ql_edit_text, this.inputRow, false);
        this.messageInput = (EditText) inflated;
        this.micButton = new FrameLayout(activity);
        this.sendButton = new FrameLayout(activity);
        this.recordingBar = new LinearLayout(activity);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, which makes the recording indicator a round dot.
        gradientDrawable.setShape(1);
        this.errorDotDrawable = gradientDrawable;
        View errorDot = new View(activity);
        this.recordingLabel = new TextView(activity);
        ActionButton cancelButton = new ActionButton(activity, ButtonStyle.TEXT, null, false, false, 60);
        ActionButton confirmButton = new ActionButton(activity, ButtonStyle.FILLED, null, false, false, 60);
        this.lockedLabel = new TextView(activity);
        this.setId(R.id.chat_composer_bar);
        // Orientation 1 is vertical, so sections stack top to bottom; the -1 width used below is
        // MATCH_PARENT.
        this.setOrientation(1);
        this.setBackgroundColor(activity.getColor(R.color.ql_surface));
        View topDivider = new View(activity);
        topDivider.setBackgroundColor(activity.getColor(R.color.ql_outline_variant));
        this.addView(topDivider, new LinearLayout.LayoutParams(-1, this.dividerHeight));
        this.replyBar.setId(R.id.chat_reply_bar);
        this.replyBar.setOrientation(0);
        this.replyBar.setGravity(16);
        this.replyBar.setPadding(SharedUtils.dpToPx(activity, 14), SharedUtils.dpToPx(activity, 8), SharedUtils.dpToPx(activity, 4), SharedUtils.dpToPx(activity, 8));
        // Visibility 8 is GONE: the reply bar takes no space until setReplyTarget or refreshState
        // shows it.
        this.replyBar.setVisibility(8);
        // Width 0 with weight 1 lets the preview take all the width the cancel button leaves.
        ViewGroup.MarginLayoutParams previewParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        previewParams.setMarginEnd(SharedUtils.dpToPx(activity, 8));
        this.replyBar.addView(this.replyPreview, previewParams);
        View cancelReplyButton = new IconButton(activity, R.drawable.ic_close,
                Objects.requireNonNull(activity.getString(R.string.a11y_cancel_reply)), R.color.ql_on_surface_variant,
                new ComposerIconAction(this, (byte) 0));
        cancelReplyButton.setId(R.id.chat_reply_cancel);
        this.replyBar.addView(cancelReplyButton);
        this.addView(this.replyBar, new LinearLayout.LayoutParams(-1, -2));
        this.replyDivider.setBackgroundColor(activity.getColor(R.color.ql_outline_variant));
        this.replyDivider.setVisibility(8);
        this.addView(this.replyDivider, new LinearLayout.LayoutParams(-1, this.dividerHeight));
        this.inputRow.setOrientation(0);
        // Gravity 80 (BOTTOM) keeps the attach, mic and send buttons level with the last line as
        // the field grows to as many as six lines.
        this.inputRow.setGravity(80);
        // End padding starts at 12dp here; updateActionButtons sets it to 6dp on each call.
        this.inputRow.setPadding(SharedUtils.dpToPx(activity, 4), SharedUtils.dpToPx(activity, 6), SharedUtils.dpToPx(activity, 12), SharedUtils.dpToPx(activity, 6));
        View attachButton = new IconButton(activity, R.drawable.ic_attach_file,
                Objects.requireNonNull(activity.getString(R.string.a11y_attach_photo)), R.color.ql_on_surface_variant,
                new ComposerIconAction(this, (byte) 1));
        attachButton.setId(R.id.chat_attach_button);
        // The one attach button leads to both the gallery and the camera.
        this.galleryButton = attachButton;
        this.cameraButton = attachButton;
        ViewGroup.MarginLayoutParams attachParams = new LinearLayout.LayoutParams(SharedUtils.dpToPx(activity, 48), SharedUtils.dpToPx(activity, 48));
        attachParams.setMarginEnd(SharedUtils.dpToPx(activity, 4));
        this.inputRow.addView(attachButton, attachParams);

        this.messageInput.setId(R.id.chat_message_input);
        TextStyle2 bodyStyle = TextStyle2.BODY;
        TextStyles.applyTextStyle(this.messageInput, bodyStyle, 400, R.color.ql_on_surface);
        this.messageInput.setHint(activity.getString(R.string.chat_message_placeholder));
        this.messageInput.setHintTextColor(activity.getColor(R.color.ql_on_surface_variant));
        this.messageInput.setMinimumHeight(SharedUtils.dpToPx(activity, 48));
        this.messageInput.setMaxLines(6);
        this.messageInput.setSingleLine(false);
        // Input type 147457 is text with the sentence-capitalisation and multi-line flags, and the
        // IME option on the next line is IME_FLAG_NO_ENTER_ACTION, so Enter inserts a newline
        // instead of firing an editor action.
        this.messageInput.setInputType(147457);
        this.messageInput.setImeOptions(1073741824);
        // Caps the text at 4000 characters, the same limit setDraftSilently truncates to, so a
        // draft it sets passes this filter unchanged.
        this.messageInput.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(4000)});
        this.messageInput.setPadding(SharedUtils.dpToPx(activity, 16), SharedUtils.dpToPx(activity, 12), SharedUtils.dpToPx(activity, 16), SharedUtils.dpToPx(activity, 12));
        this.messageInput.setBackground(SharedUtils.createRoundedBackground(activity, activity.getColor(R.color.ql_surface_dim), SharedUtils.dpToPixels(activity, 24.0f), 0, 0));
        // 8388627 is START combined with CENTER_VERTICAL.
        this.messageInput.setGravity(8388627);
        // setText also fires this watcher, which is why setDraftSilently raises isUpdatingDraft
        // around its own setText.
        this.messageInput.addTextChangedListener(new ComposerTextWatcher(this, (byte) 0));
        this.inputRow.addView(this.messageInput, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.micButton.setId(R.id.chat_mic_button);
        this.micButton.setClickable(true);
        this.micButton.setFocusable(true);
        this.micButton.setContentDescription(activity.getString(R.string.a11y_record_voice));
        this.micButton.setBackground(SharedUtils.createRippleWithRadius(activity,
                SharedUtils.createRoundedBackground(activity, activity.getColor(R.color.ql_primary), SharedUtils.dpToPixels(activity, 24.0f), 0, 0),
                SharedUtils.dpToPixels(activity, 24.0f)));
        ImageView micIcon = new ImageView(activity);
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        micIcon.setScaleType(scaleType);
        micIcon.setImageResource(R.drawable.ic_mic);
        micIcon.setImageTintList(ColorStateList.valueOf(activity.getColor(R.color.ql_on_primary)));
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO: the button's content description already names the
        // action, so the icon is skipped.
        micIcon.setImportantForAccessibility(2);
        this.micButton.addView(micIcon, new FrameLayout.LayoutParams(SharedUtils.dpToPx(activity, 24), SharedUtils.dpToPx(activity, 24), 17));
        // The mic starts visible and the send button gone, matching an empty field;
        // updateActionButtons swaps them once the text is non-blank.
        this.micButton.setVisibility(0);
        this.micButton.setOnClickListener(new ComposerClickListener(this, (byte) 0));
        ViewGroup.MarginLayoutParams micParams = new LinearLayout.LayoutParams(SharedUtils.dpToPx(activity, 48), SharedUtils.dpToPx(activity, 48));
        micParams.setMarginStart(SharedUtils.dpToPx(activity, 8));
        this.inputRow.addView(this.micButton, micParams);
        this.sendButton.setId(R.id.chat_send_button);
        this.sendButton.setClickable(true);
        this.sendButton.setFocusable(true);
        this.sendButton.setContentDescription(activity.getString(R.string.a11y_send));
        this.sendButton.setBackground(SharedUtils.createRippleWithRadius(activity,
                SharedUtils.createRoundedBackground(activity, activity.getColor(R.color.ql_primary), SharedUtils.dpToPixels(activity, 24.0f), 0, 0),
                SharedUtils.dpToPixels(activity, 24.0f)));
        ImageView sendIcon = new ImageView(activity);
        sendIcon.setScaleType(scaleType);
        sendIcon.setImageResource(R.drawable.ic_send);
        sendIcon.setImageTintList(ColorStateList.valueOf(activity.getColor(R.color.ql_on_primary)));
        sendIcon.setImportantForAccessibility(2);
        this.sendButton.addView(sendIcon, new FrameLayout.LayoutParams(SharedUtils.dpToPx(activity, 24), SharedUtils.dpToPx(activity, 24), 17));
        this.sendButton.setVisibility(8);
        this.sendButton.setOnClickListener(new ComposerClickListener(this, (byte) 1));
        ViewGroup.MarginLayoutParams sendParams = new LinearLayout.LayoutParams(SharedUtils.dpToPx(activity, 48), SharedUtils.dpToPx(activity, 48));
        sendParams.setMarginStart(SharedUtils.dpToPx(activity, 8));
        this.inputRow.addView(this.sendButton, sendParams);
        this.addView(this.inputRow, new LinearLayout.LayoutParams(-1, -2));
        this.recordingBar.setId(R.id.chat_recording_bar);
        this.recordingBar.setOrientation(1);
        // Clipping is off so the action group, pulled 12dp into the start padding by its negative
        // margin below, is drawn rather than cut at the padding edge.
        this.recordingBar.setClipChildren(false);
        this.recordingBar.setClipToPadding(false);
        this.recordingBar.setPadding(SharedUtils.dpToPx(activity, 16), SharedUtils.dpToPx(activity, 12), SharedUtils.dpToPx(activity, 16), SharedUtils.dpToPx(activity, 8));
        this.recordingBar.setVisibility(8);
        LinearLayout recordingHeader = new LinearLayout(activity);
        recordingHeader.setOrientation(0);
        recordingHeader.setGravity(16);
        recordingHeader.setPadding(0, SharedUtils.dpToPx(activity, 2), 0, SharedUtils.dpToPx(activity, 8));
        gradientDrawable.setColor(activity.getColor(R.color.ql_error));
        errorDot.setBackground(gradientDrawable);
        ViewGroup.MarginLayoutParams dotParams = new LinearLayout.LayoutParams(SharedUtils.dpToPx(activity, 14), SharedUtils.dpToPx(activity, 14));
        dotParams.setMarginEnd(SharedUtils.dpToPx(activity, 10));
        recordingHeader.addView(errorDot, dotParams);
        TextStyles.applyTextStyle(this.recordingLabel, bodyStyle, 500, R.color.ql_on_surface);
        recordingHeader.addView(this.recordingLabel, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.recordingBar.addView(recordingHeader, new LinearLayout.LayoutParams(-1, -2));
        ActionGroup actionGroup = new ActionGroup(activity, 8388613, 0, 12);
        actionGroup.setClipChildren(false);
        actionGroup.setClipToPadding(false);
        cancelButton.setId(R.id.chat_recording_cancel);
        String cancelLabel = activity.getString(R.string.common_cancel);
        cancelButton.setLabel(cancelLabel);
        cancelButton.setOnClickListener(new ComposerClickListener(this, (byte) 2));
        actionGroup.addView(cancelButton);
        confirmButton.setId(R.id.chat_recording_send);
        String sendLabel = activity.getString(R.string.common_send);
        confirmButton.setLabel(sendLabel);
        confirmButton.setLeadingIcon(R.drawable.ic_send);
        confirmButton.setOnClickListener(new ComposerClickListener(this, (byte) 3));
        actionGroup.addView(confirmButton);
        ViewGroup.MarginLayoutParams groupParams = new LinearLayout.LayoutParams(-1, -2);
        // A negative start margin cancels 12dp of the recording bar's 16dp start padding for the
        // button row.
        groupParams.setMarginStart(-SharedUtils.dpToPx(activity, 12));
        this.recordingBar.addView(actionGroup, groupParams);
        this.addView(this.recordingBar, new LinearLayout.LayoutParams(-1, -2));
        this.lockedLabel.setId(R.id.chat_locked_composer);
        TextStyles.applyTextStyle(this.lockedLabel, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
        this.lockedLabel.setMinimumHeight(SharedUtils.dpToPx(activity, 60));
        this.lockedLabel.setGravity(17);
        this.lockedLabel.setPadding(SharedUtils.dpToPx(activity, 20), SharedUtils.dpToPx(activity, 10), SharedUtils.dpToPx(activity, 20), SharedUtils.dpToPx(activity, 10));
        // updateVisibility shows this notice in place of the input row and recording bar when
        // isUnlocked is false.
        this.lockedLabel.setText(activity.getString(R.string.chat_locked_composer));
        this.lockedLabel.setVisibility(8);
        this.addView(this.lockedLabel, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Returns 0 while the bar or its input row is hidden, for example while recording or locked.
     * Otherwise it adds the reply bar and its divider if shown, the top divider, the row's
     * vertical padding and a one-line field height, max(minimum height, line height plus compound
     * paddings). At 2 px per dp with a 40 px line that is max(96, 40 + 24 + 24) = 96, plus 2 + 12
     * + 12, giving 122 px with no reply bar. The width spec is used only to measure the reply bar.
     */
    public final int measureContentHeight(int parentWidthMeasureSpec) {
        if (this.getVisibility() != 0 || this.inputRow.getVisibility() != 0) {
            return 0;
        }
        int replyHeight = 0;
        if (this.replyBar.getVisibility() == 0) {
            this.measureChildWithMargins(this.replyBar, parentWidthMeasureSpec, 0, 0, 0);
            replyHeight = this.replyBar.getMeasuredHeight() + this.dividerHeight;
        }
        EditText editText = this.messageInput;
        int minimumHeight = editText.getMinimumHeight();
        int lineHeight = editText.getLineHeight();
        int paddedLineHeight = lineHeight + editText.getCompoundPaddingTop();
        int inputHeight = Math.max(minimumHeight, paddedLineHeight + editText.getCompoundPaddingBottom());
        return replyHeight + this.dividerHeight + this.inputRow.getPaddingTop() + inputHeight + this.inputRow.getPaddingBottom();
    }

    /**
     * Exactly one of the input row, recording bar and locked notice ends up visible. The lock
     * check comes first, so a recording in progress still shows the notice when isUnlocked is
     * false. The reply bar is left to setReplyTarget and refreshState.
     */
    public final void updateVisibility() {
        if (!this.isUnlocked) {
            this.inputRow.setVisibility(8);
            this.recordingBar.setVisibility(8);
            this.lockedLabel.setVisibility(0);
        } else if (this.isRecording) {
            this.inputRow.setVisibility(8);
            this.recordingBar.setVisibility(0);
            this.lockedLabel.setVisibility(8);
        } else {
            this.inputRow.setVisibility(0);
            this.recordingBar.setVisibility(8);
            this.lockedLabel.setVisibility(8);
        }
    }

    /**
     * isBlank treats empty and whitespace-only text alike, so a value of only spaces keeps the mic
     * shown and send hidden. The row's end padding is set to 6dp on every call, blank or not.
     */
    public final void updateActionButtons(String value) {
        boolean blank = StringsKt.isBlank(value);
        this.sendButton.setVisibility(!blank ? 0 : 8);
        this.micButton.setVisibility(blank ? 0 : 8);
        Context context = this.getContext();
        this.inputRow.setPadding(SharedUtils.dpToPx(context, 4), SharedUtils.dpToPx(context, 6), SharedUtils.dpToPx(context, 6), SharedUtils.dpToPx(context, 6));
    }

    public final String getCurrentReplyTargetId() {
        return this.replyTargetId;
    }

    /**
     * Falls back to an empty string when the field has no Editable, so callers never get null.
     */
    public final String getCurrentText() {
        Editable editable = this.messageInput.getText();
        String text = editable != null ? editable.toString() : null;
        return text == null ? "" : text;
    }

    public final EditText getEditText() {
        return this.messageInput;
    }

    /**
     * Truncates to 4000 characters; a 4500-character value keeps its first 4000. When the field
     * already holds exactly that text, setText is skipped so the cursor stays put and no text
     * events fire, but the buttons are still refreshed. Otherwise the cursor moves to the end of
     * the new text.
     */
    public final void setDraftSilently(String value) {
        String truncated = StringsKt.take(value, 4000);
        if (Intrinsics.areEqual(this.getCurrentText(), truncated)) {
            this.updateActionButtons(truncated);
            return;
        }
        this.isUpdatingDraft = true;
        this.messageInput.setText(truncated);
        this.messageInput.setSelection(truncated.length());
        this.isUpdatingDraft = false;
        this.updateActionButtons(truncated);
    }

    /**
     * A null value clears the id and hides the reply bar but leaves the preview's old binding in
     * place. A non-null quote is always bound, yet the bar shows only if its targetMessageId is
     * non-null and the composer is unlocked. A quote set while locked therefore stays hidden until
     * refreshState runs after an unlock.
     */
    public final void setReplyTarget(TimelineReplyQuote value) {
        this.replyTargetId = value == null ? null : value.targetMessageId;
        if (value != null) {
            this.replyPreview.bindMessage(value);
        }
        int visibility = this.isUnlocked && this.replyTargetId != null ? 0 : 8;
        this.replyBar.setVisibility(visibility);
        this.replyDivider.setVisibility(visibility);
    }

    /**
     * Brings the bar in line with the chat it serves: unlocked while the chat lets this account
     * send, and the reply bar shown again for an existing target.
     */
    public final void refreshState() {
        // isUnlocked is updated first because updateVisibility and the reply visibility check
        // below both read it.
        this.isUnlocked = this.mediaAllowed;
        this.updateVisibility();
        int visibility = this.isUnlocked && this.replyTargetId != null ? 0 : 8;
        this.replyBar.setVisibility(visibility);
        this.replyDivider.setVisibility(visibility);
    }
}
