/*
 * Shows a notice strip made of a message view and either one action button or a row of two
 * actions. The actions go beside the message when both fit on one line and below it otherwise.
 * onMeasure makes that choice by comparing the children's natural widths with the width the parent
 * allows, and stores the result in stacked. onLayout only reads stacked, so it depends on a
 * measure pass having run first. The chat-list constructor builds the two-button row with its
 * click handlers, while the chat-screen constructor creates one ActionButton and sets neither its
 * label nor its listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.ChatsActivity;

public final class UpdateNoticeView extends ViewGroup {
    public final ChatListItemView messageView;
    public final ViewGroup actionsGroup;
    /**
     * Written only by onMeasure and read by onLayout: true puts the actions under the message,
     * false puts both on one line.
     */
    public boolean stacked;
    // 0: single action button (chat screen), 1: row of actions (chat list screen)
    public final byte mode;

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ChatListItemView message = this.messageView;
        switch (this.mode) {
            case 0: {
                View actions = (ActionButton) this.actionsGroup;
                int contentHeight = bottom - top - getPaddingTop() - getPaddingBottom();
                // Side by side, the message is centred vertically in the padded content height;
                // for example, 56 px of content and a 40 px message give messageTop = paddingTop +
                // 8. When stacked, the message starts at the top padding.
                int messageTop = this.stacked ? getPaddingTop() : getPaddingTop() + (contentHeight - message.getMeasuredHeight()) / 2;
                int messageLeft = getPaddingLeft();
                message.layout(messageLeft, messageTop, messageLeft + message.getMeasuredWidth(), messageTop + message.getMeasuredHeight());
                int actionsRight = right - left - getPaddingRight();
                // Stacked actions start right below the message's bottom edge, otherwise they are
                // centred on their own; in both cases their right edge sits on the right padding.
                int actionsTop = this.stacked ? messageTop + message.getMeasuredHeight() : getPaddingTop() + (contentHeight - actions.getMeasuredHeight()) / 2;
                actions.layout(actionsRight - actions.getMeasuredWidth(), actionsTop, actionsRight, actionsTop + actions.getMeasuredHeight());
                return;
            }
            // Mode 1 places its ButtonRow exactly as mode 0 places its single button.
            default: {
                View actions = (ButtonRow) this.actionsGroup;
                int contentHeight = bottom - top - getPaddingTop() - getPaddingBottom();
                int messageTop = this.stacked ? getPaddingTop() : getPaddingTop() + (contentHeight - message.getMeasuredHeight()) / 2;
                int messageLeft = getPaddingLeft();
                message.layout(messageLeft, messageTop, messageLeft + message.getMeasuredWidth(), messageTop + message.getMeasuredHeight());
                int actionsRight = right - left - getPaddingRight();
                int actionsTop = this.stacked ? messageTop + message.getMeasuredHeight() : getPaddingTop() + (contentHeight - actions.getMeasuredHeight()) / 2;
                actions.layout(actionsRight - actions.getMeasuredWidth(), actionsTop, actionsRight, actionsTop + actions.getMeasuredHeight());
                return;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ChatListItemView message = this.messageView;
        switch (this.mode) {
            case 0: {
                // This first pass with UNSPECIFIED specs gives each child's natural width, which
                // is used only to decide whether both fit on one line.
                message.measure(0, 0);
                View actions = (ActionButton) this.actionsGroup;
                actions.measure(0, 0);
                int totalWidth = message.getMeasuredWidth() + actions.getMeasuredWidth();
                int horizontalPadding = getPaddingLeft() + getPaddingRight();
                // The request is both natural widths plus padding, and the parent spec may cap it;
                // for example, widths 200 and 120 with 8 px of padding ask for 328, and an AT_MOST
                // 300 spec yields 300.
                int width = View.resolveSize(totalWidth + horizontalPadding, widthMeasureSpec);
                int availableWidth = width - horizontalPadding;
                // Clamped so that a width spec narrower than the padding cannot produce negative
                // measure sizes below.
                if (availableWidth < 0) {
                    availableWidth = 0;
                }
                // Continuing the example, 320 px of content against 292 px available sets stacked
                // to true.
                boolean stacked = totalWidth > availableWidth;
                this.stacked = stacked;
                if (stacked) {
                    // When stacked, the actions are remeasured to at most the full available width
                    // so they cannot overflow. Side by side, they keep their natural size from the
                    // first pass.
                    actions.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST), 0);
                }
                // The message gets an exact width, either the space left beside the actions or the
                // whole available width when stacked, so its text wraps and its height is measured
                // at that width.
                message.measure(View.MeasureSpec.makeMeasureSpec(!this.stacked ? availableWidth - actions.getMeasuredWidth() : availableWidth, View.MeasureSpec.EXACTLY), 0);
                // Stacked heights add up, while side by side the taller child sets the content
                // height.
                int contentHeight = this.stacked ? message.getMeasuredHeight() + actions.getMeasuredHeight() : Math.max(message.getMeasuredHeight(), actions.getMeasuredHeight());
                setMeasuredDimension(width, View.resolveSize(getPaddingTop() + contentHeight + getPaddingBottom(), heightMeasureSpec));
                return;
            }
            default: {
                message.measure(0, 0);
                View actions = (ButtonRow) this.actionsGroup;
                actions.measure(0, 0);
                int totalWidth = message.getMeasuredWidth() + actions.getMeasuredWidth();
                int horizontalPadding = getPaddingLeft() + getPaddingRight();
                int width = View.resolveSize(totalWidth + horizontalPadding, widthMeasureSpec);
                int availableWidth = width - horizontalPadding;
                if (availableWidth < 0) {
                    availableWidth = 0;
                }
                boolean stacked = totalWidth > availableWidth;
                this.stacked = stacked;
                if (stacked) {
                    actions.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST), 0);
                }
                message.measure(View.MeasureSpec.makeMeasureSpec(!this.stacked ? availableWidth - actions.getMeasuredWidth() : availableWidth, View.MeasureSpec.EXACTLY), 0);
                int contentHeight = this.stacked ? message.getMeasuredHeight() + actions.getMeasuredHeight() : Math.max(message.getMeasuredHeight(), actions.getMeasuredHeight());
                setMeasuredDimension(width, View.resolveSize(getPaddingTop() + contentHeight + getPaddingBottom(), heightMeasureSpec));
                return;
            }
        }
    }

    /**
     * Chat-list variant in mode 1: a "later" and an "update" button in a ButtonRow. Each button
     * sends its click to its handler through a ClickListenerAdapter tagged with its own byte code,
     * 18 or 19.
     */
    public UpdateNoticeView(ChatsActivity context, Function0 onLater, ChatsActionHandler onUpdate) {
        super(context);
        this.mode = 1;
        ChatListItemView message = new ChatListItemView(context);
        message.setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 8), DimenUtils.dp(context, 10), DimenUtils.dp(context, 8));
        this.messageView = message;
        ViewGroup actions = new ButtonRow(context, 5, 0, 28);
        ActionButton laterButton = new ActionButton(context, ButtonStyle.TEXT, null, false, false, 60);
        String laterLabel = context.getString(R.string.update_later);
        laterButton.setLabel(laterLabel);
        laterButton.setOnClickListener(new ClickListenerAdapter(onLater, (byte) 18));
        actions.addView(laterButton);
        ActionButton updateButton = new ActionButton(context, ButtonStyle.TEXT, Alignment.END, false, false, 52);
        String updateLabel = context.getString(R.string.update_button);
        updateButton.setLabel(updateLabel);
        updateButton.setOnClickListener(new ClickListenerAdapter(onUpdate, (byte) 19));
        actions.addView(updateButton);
        this.actionsGroup = actions;
        setBackgroundColor(context.getColor(R.color.ql_notice));
        // Left padding is zero, so the message's own 16 dp start padding sets the text inset.
        setPadding(0, DimenUtils.dp(context, 4), DimenUtils.dp(context, 4), DimenUtils.dp(context, 4));
        // The message is added first and the actions second; onMeasure and onLayout reach both
        // through the fields, not by child index.
        addView(this.messageView);
        addView(this.actionsGroup);
    }

    /**
     * Chat-screen variant in mode 0: a single end-aligned ActionButton serves as actionsGroup,
     * with no label or click listener set in this constructor.
     */
    public UpdateNoticeView(ChatActivity context) {
        super(context);
        this.mode = 0;
        ChatListItemView message = new ChatListItemView(context);
        message.setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 8), DimenUtils.dp(context, 10), DimenUtils.dp(context, 8));
        this.messageView = message;
        this.actionsGroup = new ActionButton(context, ButtonStyle.TEXT, Alignment.END, false, false, 52);
        setBackgroundColor(context.getColor(R.color.ql_notice));
        setPadding(0, DimenUtils.dp(context, 4), DimenUtils.dp(context, 4), DimenUtils.dp(context, 4));
        addView(this.messageView);
        addView(this.actionsGroup);
    }
}
