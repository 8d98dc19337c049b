/*
 * Builds a clickable horizontal row holding a 24dp tinted chat icon, a 10dp gap and a text label,
 * on a rounded primary-colored background with a ripple and 6dp elevation. The constructor
 * assembles the children and styling once, and clicks go to the supplied handler through a
 * ClickListenerAdapter. On each measure pass, onMeasure caps the row width at the screen width
 * minus 32dp (never below 56dp) and sets the label's maximum width to what is left after padding,
 * icon and gap, so the label cannot push the row wider.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import org.miledex.android.R;
import org.miledex.android.ui.ChatsActivity;

public final class ChatRowView2 extends LinearLayout {

    /**
     * Kept as a field so onMeasure can cap its width on every measure pass.
     */
    public final TextView label;

    public ChatRowView2(ChatsActivity activity, String text, ChatsActionHandler onClick) {
        super(activity);
        label = new TextView(activity);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int minHeightPx = SharedUtils.dpToPx(activity, 56);
        setMinimumHeight(minHeightPx);
        setClickable(true);
        setFocusable(true);

        int padH = SharedUtils.dpToPx(activity, 16);
        int padV = SharedUtils.dpToPx(activity, 8);
        int padEnd = SharedUtils.dpToPx(activity, 20);
        // The end padding (20dp) differs from the start padding (16dp), which is why onMeasure
        // subtracts the actual start and end padding rather than a fixed value.
        setPadding(padH, padV, padEnd, padV);

        float radiusPx = SharedUtils.dpToPixels(activity, 16f);

        int color = activity.getColor(R.color.ql_primary);
        Drawable base = SharedUtils.createRoundedBackground(activity, color, radiusPx, 0, 0);

        // The ripple is built over the rounded base with the same 16dp radius as the base.
        Drawable ripple = SharedUtils.createRippleWithRadius(activity, base, radiusPx);
        setBackground(ripple);

        float elevationPx = SharedUtils.dpToPixels(activity, 6f);
        setElevation(elevationPx);
        // Guarded to API 28 and above, where View gains ambient and spot shadow color setters.
        if (Build.VERSION.SDK_INT >= 28) {
            ViewStyles.applyAmbientShadow(this);
            ViewStyles.applySpotShadow(this);
        }

        ImageView leading = new ImageView(activity);
        leading.setImageResource(R.drawable.ic_chat);
        leading.setScaleType(ImageView.ScaleType.FIT_CENTER);
        leading.setImageTintList(ColorStateList.valueOf(activity.getColor(R.color.ql_on_primary)));

        // The icon is decorative, so only the label's text is announced.
        leading.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // This 24dp size must match iconUsed in onMeasure, and the 10dp gap below must match
        // gapUsed; otherwise the label's maximum width is computed wrong.
        int iconSize = SharedUtils.dpToPx(activity, 24);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        addView(leading, iconLp);

        View gap = new Space(activity);
        int gapW = SharedUtils.dpToPx(activity, 10);
        LinearLayout.LayoutParams gapLp = new LinearLayout.LayoutParams(gapW, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(gap, gapLp);

        TextStyles.applyTextStyle(label, TextStyle2.BODY, 500, R.color.ql_on_primary);
        label.setGravity(Gravity.START);
        label.setText(text);

        LinearLayout.LayoutParams textLp =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        addView(label, textLp);

        setOnClickListener(new ClickListenerAdapter(onClick, (byte) 10));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int horizontalPadding = SharedUtils.dpToPx(getContext(), 32);
        int targetW = screenW - horizontalPadding;
        int minW = SharedUtils.dpToPx(getContext(), 56);
        if (targetW < minW) targetW = minW;

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int spec = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED spec carries no usable size, so only EXACTLY and AT_MOST specs can shrink
        // the target.
        if (mode != MeasureSpec.UNSPECIFIED) {
            targetW = Math.min(spec, targetW);
        }

        // Example at density 3 with a 1080px screen: target 1080-96=984, or 900 under an AT_MOST
        // 900 spec; content 900-48-60=792; label max 792-72-30=690px.
        int contentAvailable = targetW - getPaddingStart() - getPaddingEnd();
        int iconUsed = SharedUtils.dpToPx(getContext(), 24);
        int gapUsed = SharedUtils.dpToPx(getContext(), 10);
        int textMaxW = contentAvailable - iconUsed - gapUsed;
        // Clamped so a very narrow row gives the label zero width instead of a negative one.
        if (textMaxW < 0) textMaxW = 0;

        label.setMaxWidth(textMaxW);

        // AT_MOST lets the row shrink to its content below targetW, even when the parent asked for
        // an exact width; the height spec passes through unchanged.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(targetW, MeasureSpec.AT_MOST),
                heightMeasureSpec
        );
    }
}
