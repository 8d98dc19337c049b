/*
 * One LinearLayout class serving several roles, chosen by kind, with first and second holding
 * role-specific objects. Kind 1 is a radio row: an indicator and a label, reported to
 * accessibility as a checkable RadioButton. Kind 2 is a notice strip with an icon and text, filled
 * by bindIconText. Kind 4 is a quoted-message box with sender and preview lines, filled by
 * bindMessage. Kinds 0 and 3 store a context and a helper unchanged and only change measuring.
 * Callers must call the bind method that matches the constructor they used, because first and
 * second are cast without checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

public final class ChatListItemView extends LinearLayout {
    public final Object first;
    public final byte kind;
    public final Object second;

    /**
     * Kind 4 is a vertical box on a rounded background coloured from colorRes. first is the bold
     * sender line and second the preview line. Both are single-line and end in an ellipsis.
     */
    public ChatListItemView(Context context, int colorRes) {
        super(context);
        this.kind = (byte) 4;
        this.first = new TextView(context);
        this.second = new TextView(context);
        setOrientation(1);
        setClickable(false);
        setFocusable(false);
        setLongClickable(false);
        int horizontal = DimenUtils.dp(context, 10);
        int vertical = DimenUtils.dp(context, 6);
        setPadding(horizontal, vertical, horizontal, vertical);
        int color = context.getColor(colorRes);
        float radius = DimenUtils.dpFloat(context, 8.0f);
        setBackground(DimenUtils.roundedRect(context, color, radius, 0, 0));
        TextStyles.applyTextStyle((TextView) this.first, TextStyle2.SUPPORTING, 700, R.color.ql_on_surface);
        ((TextView) this.first).setMaxLines(1);
        ((TextView) this.first).setEllipsize(TextUtils.TruncateAt.END);
        addView((View) this.first, new LinearLayout.LayoutParams(-2, -2));
        TextStyles.applyTextStyle((TextView) this.second, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
        ((TextView) this.second).setMaxLines(1);
        ((TextView) this.second).setEllipsize(TextUtils.TruncateAt.END);
        addView((View) this.second, new LinearLayout.LayoutParams(-2, -2));
    }

    /**
     * Adds no children and no styling. onMeasure expects first and second to be a ChatActivity and
     * a DialogHolder for kind 0, or a Context and a NewMessagesOverlay for kind 3.
     */
    public ChatListItemView(Context context, Object obj, byte b) {
        super(context);
        this.kind = b;
        this.first = context;
        this.second = obj;
    }

    /**
     * Kind 2 is a horizontal strip with a 20-unit tinted icon, an end margin, and text taking the
     * remaining width.
     */
    public ChatListItemView(LocalizedActivity baseActivity) {
        super(baseActivity);
        this.kind = (byte) 2;
        this.first = new ImageView(baseActivity);
        this.second = new TextView(baseActivity);
        setOrientation(0);
        setGravity(16);
        setMinimumHeight(DimenUtils.dp(baseActivity, 40));
        setBackgroundColor(baseActivity.getColor(R.color.ql_notice));
        int horizontal = DimenUtils.dp(baseActivity, 16);
        int vertical = DimenUtils.dp(baseActivity, 8);
        setPadding(horizontal, vertical, horizontal, vertical);
        ((ImageView) this.first).setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((ImageView) this.first).setImageTintList(ColorStateList.valueOf(baseActivity.getColor(R.color.ql_on_primary_container)));
        ((View) this.first).setImportantForAccessibility(2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dp(baseActivity, 20), DimenUtils.dp(baseActivity, 20));
        layoutParams.setMarginEnd(DimenUtils.dp(baseActivity, 10));
        addView((View) this.first, layoutParams);
        TextStyles.applyTextStyle((TextView) this.second, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface);
        addView((View) this.second, new LinearLayout.LayoutParams(0, -2, 1.0f));
    }

    /**
     * Only valid for kind 2, where first is an ImageView and second a TextView.
     */
    public final void bindIconText(int iconRes, String text) {
        ((ImageView) this.first).setImageResource(iconRes);
        ((TextView) this.second).setText(text);
    }

    /**
     * Only valid for kind 4. It fills the sender line from message.sender and the preview line from
     * message.content.
     */
    public final void bindMessage(TimelineReplyQuote message) {
        TextView senderView = (TextView) this.first;
        message.getClass();
        MessageSender sender = message.sender;
        String senderName;
        // The current user is shown with the localized "you" string, not with a name.
        if (CommonUtils.areEqual(sender, SelfSender.INSTANCE)) {
            senderName = getContext().getString(R.string.common_you);
        } else if (sender instanceof NamedSender) {
            senderName = ((NamedSender) sender).name;
        } else {
            // A sender of any other type goes to ErrorUtils.k0 and throws; only a null sender
            // reaches the hidden case.
            if (sender != null) {
                Errors.noWhenBranch(sender);
                throw null;
            }
            senderName = null;
        }
        // With no name, the sender line is set to GONE and its text is cleared, so no text from an
        // earlier bind remains.
        if (senderName == null) {
            senderView.setVisibility(8);
            senderView.setText("");
        } else {
            senderView.setVisibility(0);
            senderView.setText(senderName);
        }
        TextView previewView = (TextView) this.second;
        ContentKind content = message.content;
        String preview;
        if (content instanceof TextContent) {
            // Newlines become spaces after '\r' does, so multi-line text fits the
            // single preview line.
            preview = ((TextContent) content).text.replace('\r', ' ').replace('\n', ' ');
            preview.getClass();
        } else if (content.equals(DeletedContent.INSTANCE)) {
            preview = getContext().getString(R.string.msg_deleted);
            preview.getClass();
        } else if (content.equals(PhotoContent.INSTANCE)) {
            preview = getContext().getString(R.string.msg_photo);
            preview.getClass();
        } else if (content instanceof VoiceContent) {
            // The voice preview inserts the duration formatted by AppHelpers.formatDuration into
            // the localized template.
            preview = getContext().getString(R.string.chats_preview_voice, AppUtils.formatDuration(((VoiceContent) content).durationMs));
            preview.getClass();
        } else if (content instanceof LabelContent) {
            preview = ((LabelContent) content).label;
        } else if (content.equals(VideoContent.INSTANCE)) {
            preview = getContext().getString(R.string.msg_video);
            preview.getClass();
        } else if (content.equals(UnsupportedContent.INSTANCE)) {
            preview = getContext().getString(R.string.chats_preview_cannot_show);
            preview.getClass();
        } else if (content.equals(EarlierContent.INSTANCE)) {
            preview = getContext().getString(R.string.msg_quote_earlier);
            preview.getClass();
        } else {
            Errors.noWhenBranch(content);
            throw null;
        }
        previewView.setText(preview);
    }

    @Override // android.view.View
    public final CharSequence getAccessibilityClassName() {
        // Only kind 1 identifies itself as a RadioButton, so accessibility services announce the
        // row as one.
        switch (this.kind) {
            case 1:
                return "android.widget.RadioButton";
            default:
                return super.getAccessibilityClassName();
        }
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (this.kind) {
            case 1:
                accessibilityNodeInfo.getClass();
                super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
                // The checked state is read from the indicator's field a each time the node info
                // is built.
                accessibilityNodeInfo.setCheckable(true);
                accessibilityNodeInfo.setChecked(((SelectionDotView) this.first).isOptionSelected);
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
                return;
        }
    }

    @Override // android.widget.LinearLayout, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.kind) {
            case 0:
                // Kind 0 requires the activity's offlineStrip to exist.
                View view = ((ChatActivity) this.first).offlineStrip;
                // When the strip is VISIBLE, forceLayout marks the viewport to be laid out again
                // along with this measure pass.
                if (view.getVisibility() == 0) {
                    Object viewport = ((Ref.ObjectRef) this.second).element;
                    ((ScrollView) viewport).forceLayout();
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            case 3:
                NewMessagesOverlay newMessagesOverlay = (NewMessagesOverlay) this.second;
                View trailing = newMessagesOverlay.action;
                // The width left for children is the spec size minus horizontal padding, never
                // below 0. A width of 400 with 16 on each side leaves 368.
                int size = View.MeasureSpec.getSize(widthMeasureSpec);
                int paddingRight = getPaddingRight() + getPaddingLeft();
                int available = size - paddingRight;
                if (available < 0) {
                    available = 0;
                }
                // Stack vertically when the trailing view needs more than half the width.
                boolean stacked = trailing.getVisibility() == 0;
                if (stacked) {
                    // The trailing view is measured AT_MOST that width with an unspecified height.
                    // With 368 available, a width of 200 exceeds 184 and stacks, while 150 stays
                    // in a row.
                    trailing.measure(View.MeasureSpec.makeMeasureSpec(available, Integer.MIN_VALUE), 0);
                    stacked = trailing.getMeasuredWidth() > available / 2;
                }
                // The layout params are adjusted before super.onMeasure, so the new orientation
                // and params take effect in this same pass.
                setOrientation(stacked ? 1 : 0);
                ViewGroup.LayoutParams layoutParams = newMessagesOverlay.message.getLayoutParams();
                layoutParams.getClass();
                LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) layoutParams;
                // Stacked: the main view fills the width with no weight. In a row: width 0 with
                // weight 1 gives it the space the trailing view leaves.
                mainParams.width = stacked ? -1 : 0;
                mainParams.weight = stacked ? 0.0f : 1.0f;
                ViewGroup.LayoutParams trailingLayoutParams = trailing.getLayoutParams();
                trailingLayoutParams.getClass();
                LinearLayout.LayoutParams trailingParams = (LinearLayout.LayoutParams) trailingLayoutParams;
                Context context = (Context) this.first;
                trailingParams.setMarginStart(stacked ? 0 : DimenUtils.dp(context, 8));
                // 8388613 is Gravity.END and 16 is CENTER_VERTICAL. When stacked, the trailing
                // view sits at the end with no start margin. In a row, it is centred vertically, 8
                // units after the main view.
                trailingParams.gravity = stacked ? 8388613 : 16;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
    }

    /**
     * Kind 1 is a full-width radio row: a 24-unit indicator followed by a label that takes the
     * remaining width.
     */
    public ChatListItemView(Context context) {
        super(context);
        this.kind = (byte) 1;
        SelectionDotView indicator = new SelectionDotView(context);
        // The indicator is excluded from accessibility, and the label uses value 4,
        // NO_HIDE_DESCENDANTS. The row itself is then the single node that reports the checked
        // state.
        indicator.setImportantForAccessibility(2);
        this.first = indicator;
        ChatRowView label = new ChatRowView(context);
        // Only the label's start padding changes, giving a 14-unit gap after the indicator while
        // keeping its other padding.
        label.setPadding(DimenUtils.dp(context, 14), label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());
        label.setImportantForAccessibility(4);
        this.second = label;
        setOrientation(0);
        setGravity(16);
        setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(-1, -2));
        setPadding(DimenUtils.dp(context, 16), 0, 0, 0);
        setBackground(DimenUtils.withRipple(context, null));
        addView((View) this.first, new LinearLayout.LayoutParams(DimenUtils.dp(context, 24), DimenUtils.dp(context, 24)));
        addView((View) this.second, new LinearLayout.LayoutParams(0, -2, 1.0f));
    }
}
