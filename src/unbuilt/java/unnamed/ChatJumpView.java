/*
 * The constructor builds a 48dp rounded button with a downward arrow at the bottom-start and a
 * pill-shaped text badge at the top-end, and hides both the view and the badge. Clicks on the
 * button go to the passed handler through ClickAction. Before each measure pass, onMeasure raises
 * the button's top margin when a visible badge is taller than its 24dp minimum, so the button
 * moves down instead of being covered.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

/**
 * Floating button that jumps to the newest chat message, with a badge in its top-end corner.
 */
public final class ChatJumpView extends FrameLayout {

    public final FrameLayout newestButton;
    public final TextView badgeView;
    /**
     * Base top margin of 8dp; onMeasure recomputes the button's margin from it on every pass, so
     * the extra never accumulates.
     */
    public final int buttonTopMargin;

    public ChatJumpView(ChatActivity activity, ChatActionHandler clickConsumer) {
        super(activity);
        newestButton = new FrameLayout(activity);
        buttonTopMargin = SharedUtils.dpToPx(activity, 8);
        // Clipping is off so the elevation shadows of the button and badge can draw beyond the
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setVisibility(GONE);

        int buttonSize = SharedUtils.dpToPx(activity, 48);
        float cornerRadius = SharedUtils.dpToPixels(activity, 14);

        newestButton.setId(R.id.chat_jump_newest);
        newestButton.setClickable(true);
        newestButton.setFocusable(true);
        newestButton.setElevation(SharedUtils.dpToPixels(activity, 6));
        newestButton.setContentDescription(activity.getString(R.string.a11y_go_newest));
        Drawable surface = SharedUtils.createGradientDrawable(
                activity,
                activity.getColor(R.color.ql_surface),
                cornerRadius,
                0,
                0
        );
        newestButton.setBackground(SharedUtils.createRippleWithRadius(activity, surface, cornerRadius));
        newestButton.setOnClickListener(new ClickAction(clickConsumer, (byte) 14));

        ImageView arrow = new ImageView(activity);
        arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrow.setImageResource(R.drawable.ic_keyboard_arrow_down);
        arrow.setImageTintList(android.content.res.ColorStateList.valueOf(activity.getColor(R.color.ql_on_surface)));
        // The arrow is skipped by accessibility because the button itself carries the content
        // description.
        arrow.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        newestButton.addView(
                arrow,
                new LayoutParams(
                        SharedUtils.dpToPx(activity, 24),
                        SharedUtils.dpToPx(activity, 24),
                        Gravity.CENTER
                )
        );
        LayoutParams buttonParams = new LayoutParams(
                buttonSize,
                buttonSize,
                Gravity.BOTTOM | Gravity.START
        );
        // The 8dp top margin and 6dp end margin leave space above and beside the bottom-start
        // button, into which the top-end badge extends over its corner.
        buttonParams.topMargin = buttonTopMargin;
        buttonParams.setMarginEnd(SharedUtils.dpToPx(activity, 6));
        addView(newestButton, buttonParams);

        badgeView = new TextView(activity);
        badgeView.setId(R.id.chat_jump_badge);
        UiUtils.applyTextStyle(
                badgeView,
                TextStyle2.CAPTION,
                700,
                R.color.ql_on_primary
        );
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setIncludeFontPadding(false);
        badgeView.setMinimumWidth(SharedUtils.dpToPx(activity, 24));
        // Both minimums are set: TextView's min width and height shape its own measurement, while
        // the View minimum is what getMinimumHeight returns in onMeasure.
        badgeView.setMinWidth(SharedUtils.dpToPx(activity, 24));
        badgeView.setMinimumHeight(SharedUtils.dpToPx(activity, 24));
        badgeView.setMinHeight(SharedUtils.dpToPx(activity, 24));
        badgeView.setPadding(
                SharedUtils.dpToPx(activity, 7),
                SharedUtils.dpToPx(activity, 2),
                SharedUtils.dpToPx(activity, 7),
                SharedUtils.dpToPx(activity, 2)
        );
        badgeView.setElevation(SharedUtils.dpToPixels(activity, 8));
        // A 999dp radius is more than half of any badge size, so the ends are fully rounded
        // whatever the text width.
        badgeView.setBackground(SharedUtils.createGradientDrawable(
                activity,
                activity.getColor(R.color.ql_primary),
                SharedUtils.dpToPixels(activity, 999),
                0,
                0
        ));
        badgeView.setVisibility(GONE);
        addView(
                badgeView,
                new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.END
                )
        );
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams params = (LayoutParams) newestButton.getLayoutParams();
        int topMargin = buttonTopMargin;
        // Only a visible badge is measured here, with the same specs the frame received, so its
        // height is known before the frame measures its children; a hidden badge leaves the 8dp
        // margin.
        if (badgeView.getVisibility() == VISIBLE) {
            measureChildWithMargins(
                    badgeView,
                    widthMeasureSpec,
                    0,
                    heightMeasureSpec,
                    0
            );
            // Push the button down by however much the badge outgrows its minimum height.
            int requiredRise = badgeView.getMeasuredHeight()
                    - badgeView.getMinimumHeight();
            // For example, a badge measured 30dp tall against its 24dp minimum adds 6dp, giving a
            // 14dp top margin.
            topMargin += Math.max(0, requiredRise);
        }
        // The margin is written before super.onMeasure so this same pass already measures the
        // button with it.
        params.topMargin = topMargin;
        super.onMeasure(
                widthMeasureSpec,
                heightMeasureSpec
        );
    }

}
