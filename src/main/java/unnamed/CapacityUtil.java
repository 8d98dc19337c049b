package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.miledex.android.R;

/**
 * Merged static helpers (only the members called are here).
 */
public final class CapacityUtil {
    private CapacityUtil() {
    }

    // calls:
    /**
     * Kotlin's launch with its defaults as the first commit calls it: a null context or start
     * (mask bits 1 and 2) take EmptyCoroutineContext and CoroutineStart.DEFAULT.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context,
            start == null ? CoroutineStart.DEFAULT : start, block);
    }

    /** A filled circle of the given colour. */
    public static GradientDrawable circleBackground(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }

    /**
     * A sizeDp round button with a 24 dp icon, described by description for accessibility, with
     * caption under it when one is given; centred in a column.
     */
    public static CircleButton circleButton(Context context, int iconRes, String caption, String description, int sizeDp) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout circle = new FrameLayout(context);
        circle.setBackground(circleBackground(context.getColor(R.color.ql_surface_dim)));
        circle.setClickable(true);
        circle.setFocusable(true);
        circle.setContentDescription(description);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_surface)));
        icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        circle.addView(icon, new FrameLayout.LayoutParams(DimenUtils.dp(context, 24), DimenUtils.dp(context, 24), Gravity.CENTER));
        container.addView(circle, new LinearLayout.LayoutParams(DimenUtils.dp(context, sizeDp), DimenUtils.dp(context, sizeDp)));
        if (caption != null) {
            TextView captionView = new TextView(context);
            TextStyles.applyTextStyle(captionView, TextStyle2.CAPTION, 0, R.color.ql_on_surface_variant);
            captionView.setText(caption);
            captionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(-2, -2);
            captionParams.topMargin = DimenUtils.dp(context, 6);
            container.addView(captionView, captionParams);
        }
        return new CircleButton(container, circle, icon);
    }

    // calls:
    /**
     * A call switch waiting to happen (the chat, its title and the extras of the call screen);
     * a join that takes over clears them under pendingLock.
     */
    public static final Object pendingLock = new Object();
    public static String pendingCallChatId;
    public static String pendingCallTitle;
    public static android.os.Bundle pendingCallExtras;
}
