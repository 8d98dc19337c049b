/*
 * Builds a floating jump-to-newest control: a 48 dp rounded, elevated button with a down-arrow
 * icon, plus a pill-shaped count badge at the frame's top-end corner. The whole control and the
 * badge both start gone, and nothing here makes them visible. onMeasure rebuilds the button's top
 * margin on every pass from baseTopMargin and the badge's measured height, before the frame
 * measures its children.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

public final class ChatJumpButton extends FrameLayout {
    public final FrameLayout jumpButton;
    public final TextView badge;
    /**
     * The margin used when the badge is hidden. onMeasure starts from this value on every pass, so
     * the extra height is never added twice.
     */
    public final int baseTopMargin;

    public ChatJumpButton(ChatActivity context, ActionHandler2 onJump) {
        super(context);
        this.jumpButton = new FrameLayout(context);
        this.badge = new TextView(context);
        this.baseTopMargin = DimenUtils.dp(context, 8);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setVisibility(8);
        int buttonSize = DimenUtils.dp(context, 48);
        float cornerRadius = DimenUtils.dpFloat(context, 14.0F);
        FrameLayout button = this.jumpButton;
        button.setId(R.id.chat_jump_newest);
        button.setClickable(true);
        button.setFocusable(true);
        button.setElevation(DimenUtils.dpFloat(context, 6.0F));
        button.setContentDescription(context.getString(R.string.a11y_go_newest));
        button.setBackground(SharedUtils.createRippleWithRadius(context, DimenUtils.roundedRect(context, context.getColor(R.color.ql_surface), cornerRadius, 0, 0), cornerRadius));
        // Clicks reach onJump through an ActionClickListener tagged with byte 14.
        button.setOnClickListener(new ActionClickListener(onJump, (byte) 14));
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(R.drawable.ic_keyboard_arrow_down);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_surface)));
        // Value 2 hides the icon from accessibility, so the button's content description is its
        // only spoken label.
        icon.setImportantForAccessibility(2);
        button.addView(icon, new FrameLayout.LayoutParams(DimenUtils.dp(context, 24), DimenUtils.dp(context, 24), 17));
        // The button sits at bottom-start and the badge at top-end. The button's top margin keeps
        // room above it, which is the space the badge occupies.
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, 8388691);
        buttonParams.topMargin = this.baseTopMargin;
        buttonParams.setMarginEnd(DimenUtils.dp(context, 6));
        this.addView(button, buttonParams);
        TextView badgeView = this.badge;
        badgeView.setId(R.id.chat_jump_badge);
        TextStyles.applyTextStyle(badgeView, TextStyle2.CAPTION, 700, R.color.ql_on_primary);
        badgeView.setGravity(17);
        badgeView.setIncludeFontPadding(false);
        badgeView.setMinimumWidth(DimenUtils.dp(context, 24));
        badgeView.setMinWidth(DimenUtils.dp(context, 24));
        badgeView.setMinimumHeight(DimenUtils.dp(context, 24));
        badgeView.setMinHeight(DimenUtils.dp(context, 24));
        badgeView.setPadding(DimenUtils.dp(context, 7), DimenUtils.dp(context, 2), DimenUtils.dp(context, 7), DimenUtils.dp(context, 2));
        badgeView.setElevation(DimenUtils.dpFloat(context, 8.0F));
        // A 999 dp radius is larger than any badge height, so the rounded rectangle always draws
        // as a pill or circle.
        badgeView.setBackground(DimenUtils.roundedRect(context, context.getColor(R.color.ql_primary), DimenUtils.dpFloat(context, 999.0F), 0, 0));
        badgeView.setVisibility(8);
        this.addView(badgeView, new FrameLayout.LayoutParams(-2, -2, 8388661));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) this.jumpButton.getLayoutParams();
        TextView badgeView = this.badge;
        int topMargin = this.baseTopMargin;
        if (badgeView.getVisibility() == 0) {
            // Push the button down by however much the badge grew beyond its minimum height.
            this.measureChildWithMargins(badgeView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // For example, a badge measured at 30 px with a 24 px minimum adds 6 px to the margin,
            // while a badge at or under the minimum adds nothing.
            int extraHeight = badgeView.getMeasuredHeight() - badgeView.getMinimumHeight();
            topMargin += extraHeight < 0 ? 0 : extraHeight;
        }

        // Written before super.onMeasure, so the frame measures the button with the updated
        // margin.
        buttonParams.topMargin = topMargin;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
