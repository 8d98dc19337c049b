package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

/**
 * The screen's snackbar host: a frame over the content that shows one short message at a time at
 * its bottom, with an optional action; a new message replaces the one shown, and each hides
 * itself after a few seconds.
 */
public final class NewMessagesOverlay extends FrameLayout {
    public static final long SHOW_MS = 4000L;
    public final ChatListItemView bar;
    public final TextView message;
    public final TextView action;
    public final Runnable hide;

    public NewMessagesOverlay(Context context) {
        super(context);
        setClipChildren(false);
        this.message = new TextView(context);
        this.action = new TextView(context);
        this.bar = new ChatListItemView(context, this, (byte) 3);
        this.hide = () -> bar.setVisibility(View.GONE);
        bar.setBackground(DimenUtils.roundedRect(context, context.getColor(R.color.ql_on_surface), DimenUtils.dpFloat(context, 8.0f), 0, 0));
        bar.setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 10), DimenUtils.dp(context, 8), DimenUtils.dp(context, 10));
        bar.setElevation(DimenUtils.dpFloat(context, 6.0f));
        TextStyles.applyTextStyle(message, TextStyle2.SUPPORTING, 400, R.color.ql_surface);
        bar.addView(message, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextStyles.applyTextStyle(action, TextStyle2.SUPPORTING, 700, R.color.ql_primary);
        action.setPadding(DimenUtils.dp(context, 8), DimenUtils.dp(context, 6), DimenUtils.dp(context, 8), DimenUtils.dp(context, 6));
        action.setVisibility(View.GONE);
        bar.addView(action, new LinearLayout.LayoutParams(-2, -2));
        bar.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        int margin = DimenUtils.dp(context, 12);
        params.setMargins(margin, margin, margin, margin);
        addView(bar, params);
    }

    /** Shows text, with the action when both its label and its callback are given. */
    public final void showSnackbar(String text, String actionLabel, Function0 onAction) {
        removeCallbacks(hide);
        message.setText(text);
        if (actionLabel != null && onAction != null) {
            action.setText(actionLabel);
            action.setOnClickListener(v -> {
                hide.run();
                onAction.invoke();
            });
            action.setVisibility(View.VISIBLE);
        } else {
            action.setOnClickListener(null);
            action.setVisibility(View.GONE);
        }
        // Kept above any content added later.
        bar.bringToFront();
        bar.setVisibility(View.VISIBLE);
        postDelayed(hide, SHOW_MS);
    }

    /** Shows text without an action. */
    public final void show(String text) {
        showSnackbar(text, null, null);
    }

    /** The callers' form: bits 2 and 4 of defaults leave out the action label and the action. */
    public static void show(NewMessagesOverlay overlay, String text, String actionLabel, Function0 onAction, int defaults) {
        overlay.showSnackbar(text, (defaults & 2) != 0 ? null : actionLabel, (defaults & 4) != 0 ? null : onAction);
    }
}
