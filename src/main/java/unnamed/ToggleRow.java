/*
 * Builds a settings row with a title, a subtitle, a small spinner and a hand-drawn switch made of
 * a track and a thumb. The constructor only lays out the views; bindRow must be called to fill the
 * texts, choose the spinner's visibility, set the click handler and draw the track and thumb for
 * the given state. Accessibility sees the whole row as one Switch: child views are hidden and the
 * row's content description and checked flag speak for them.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miledex.android.R;

public final class ToggleRow extends LinearLayout {
    /**
     * Holds the last state passed to bindRow; onInitializeAccessibilityNodeInfo reads it, and it
     * starts false until the first bind.
     */
    public boolean checked;
    public final TextView subtitleView;
    public final CircularProgressView switchView;
    public final View thumbView;
    public final FrameLayout trackView;
    public final TextView titleView;

    public ToggleRow(Context context) {
        super(context);

        TextView titleView = new TextView(context);
        this.titleView = titleView;

        TextView subtitleView = new TextView(context);
        this.subtitleView = subtitleView;

        CircularProgressView switchView = new CircularProgressView(context, false, 6, 0);
        this.switchView = switchView;

        FrameLayout trackView = new FrameLayout(context);
        this.trackView = trackView;

        View thumbView = new View(context);
        this.thumbView = thumbView;

        // Orientation 0 is horizontal, and gravity 16 centres every child vertically within the
        // 64dp minimum height.
        setOrientation(0);
        setGravity(16);
        setMinimumHeight(SharedUtils.dpToPx(context, 64));
        setPadding(
                SharedUtils.dpToPx(context, 16),
                SharedUtils.dpToPx(context, 8),
                SharedUtils.dpToPx(context, 16),
                SharedUtils.dpToPx(context, 8)
        );
        setBackground(SharedUtils.createRippleDrawable(context, null));

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(1);
        // Value 4 hides the column and its children from accessibility; their text reaches screen
        // readers only through the row's content description.
        textColumn.setImportantForAccessibility(4);

        TextStyles.applyTextStyle(titleView, TextStyle2.BODY, 0, 0);
        TextStyles.applyTextStyle(subtitleView, TextStyle2.SUPPORTING, 0, R.color.ql_on_surface_variant);

        textColumn.addView(titleView, new LayoutParams(-1, -2));
        textColumn.addView(subtitleView, new LayoutParams(-1, -2));

        // Width 0 with weight 1 lets the text column take whatever width is left after the 20dp
        // spinner and the 52dp track.
        LayoutParams textColumnParams = new LayoutParams(0, -2, 1.0f);
        addView(textColumn, textColumnParams);

        // Value 2 keeps the spinner out of the accessibility tree.
        switchView.setImportantForAccessibility(2);

        LayoutParams progressParams = new LayoutParams(
                SharedUtils.dpToPx(context, 20),
                SharedUtils.dpToPx(context, 20)
        );
        progressParams.setMarginStart(SharedUtils.dpToPx(context, 8));
        addView(switchView, progressParams);

        trackView.setImportantForAccessibility(4);
        trackView.addView(thumbView);

        LayoutParams trackParams = new LayoutParams(
                SharedUtils.dpToPx(context, 52),
                SharedUtils.dpToPx(context, 32)
        );
        trackParams.setMarginStart(SharedUtils.dpToPx(context, 12));
        addView(trackView, trackParams);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reporting the Switch class makes screen readers announce the row as a switch, which
        // works together with the checkable state set below.
        return "android.widget.Switch";
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        info.getClass();
        super.onInitializeAccessibilityNodeInfo(info);
        info.setCheckable(true);
        info.setChecked(checked);
    }

    public final void bindRow(
            String title,
            String subtitle,
            boolean checked,
            boolean busy,
            boolean enabled,
            kotlin.jvm.functions.Function0 onClick
    ) {
        titleView.setText(title);

        // While busy, the saving message replaces the caller's subtitle, and the content
        // description below picks up that replacement.
        String displayedSubtitle = busy
                ? getContext().getString(R.string.common_busy_saving)
                : subtitle;

        subtitleView.setText(displayedSubtitle);
        setContentDescription(titleView.getText() + "\n" + subtitleView.getText());
        // 0 is VISIBLE and 8 is GONE, so the spinner takes up space only while busy.
        switchView.setVisibility(busy ? 0 : 8);
        // A busy row is disabled even when enabled is true, and clickability then follows the
        // result.
        setEnabled(enabled && !busy);
        setOnClickListener(new ClickListenerAdapter(onClick, (byte) 7));
        setClickable(isEnabled());
        setFocusable(true);
        this.checked = checked;

        Context context = getContext();
        context.getClass();

        Context trackContext = getContext();
        trackContext.getClass();

        // The track is filled with the primary colour when on and the disabled fill when off.
        int fillColor = trackContext.getColor(
                checked ? R.color.ql_primary : R.color.ql_disabled_fill
        );

        Context backgroundContext = getContext();
        backgroundContext.getClass();

        float cornerRadius = SharedUtils.dpToPixels(backgroundContext, 16.0f);

        // Only the off state gets a 2dp outline stroke; the on state passes width 0, so the
        // outline colour given below has no effect there.
        int strokeWidth;
        if (checked) {
            strokeWidth = 0;
        } else {
            Context strokeContext = getContext();
            strokeContext.getClass();
            strokeWidth = SharedUtils.dpToPx(strokeContext, 2);
        }

        Context strokeColorContext = getContext();
        strokeColorContext.getClass();

        GradientDrawable trackBackground = SharedUtils.createRoundedBackground(
                context,
                fillColor,
                cornerRadius,
                strokeWidth,
                strokeColorContext.getColor(R.color.ql_outline)
        );

        trackView.setBackground(trackBackground);

        // The thumb grows from 16dp when off to 24dp when on.
        int thumbSizeDp = checked ? 24 : 16;

        Context thumbDimensionContext = getContext();
        thumbDimensionContext.getClass();

        int thumbSize = SharedUtils.dpToPx(thumbDimensionContext, thumbSizeDp);

        Context thumbColorContext = getContext();
        thumbColorContext.getClass();

        Context idleThumbContext = getContext();
        idleThumbContext.getClass();

        int thumbColor = idleThumbContext.getColor(
                checked ? R.color.ql_on_primary : R.color.ql_outline
        );

        // A corner radius of half the thumb size turns the square thumb into a circle; a 48px
        // thumb, for example, gets a 24px radius.
        GradientDrawable thumbBackground = SharedUtils.createRoundedBackground(
                thumbColorContext,
                thumbColor,
                thumbSize / 2.0f,
                0,
                0
        );

        View thumb = this.thumbView;
        thumb.setBackground(thumbBackground);

        // On moves the thumb to the end of the track and off moves it to the start, both centred
        // vertically.
        int alignment = checked ? Gravity.END : Gravity.START;
        FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(
                thumbSize,
                thumbSize,
                alignment | Gravity.CENTER_VERTICAL
        );

        Context marginContext = getContext();
        marginContext.getClass();

        // In the 52×32dp track, the 24dp on-thumb leaves (32−24)/2 = 4dp above and below, matching
        // its 4dp end margin; the 16dp off-thumb leaves 8dp above and below, matching its 8dp
        // start margin.
        if (checked) {
            thumbParams.setMarginEnd(SharedUtils.dpToPx(marginContext, 4));
        } else {
            thumbParams.setMarginStart(SharedUtils.dpToPx(marginContext, 8));
        }

        thumb.setLayoutParams(thumbParams);
    }
}
