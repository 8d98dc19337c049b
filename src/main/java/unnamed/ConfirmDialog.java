package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

/**
 * A confirmation dialog: an optional title (none when empty), a message, and a confirm and an
 * optional cancel button. Confirm and cancel dismiss it, then run onConfirm or onCancel (ClickListener). A
 * destructive confirm is drawn in the error colour. The callers' last argument (their default
 * mask) does not change what is shown: every argument is taken as passed.
 */
public final class ConfirmDialog extends Dialog {
    public static final int DEFAULT_FLAGS = 0;
    public final String title;
    public final String message;
    public final String confirmLabel;
    public final String cancelLabel;
    public final boolean destructive;
    public final Function0 onCancel;
    public final Function0 onConfirm;

    public ConfirmDialog(Activity activity, String title, String message, String confirmLabel, String cancelLabel, boolean destructive, Function0 onCancel, Function0 onConfirm, int defaults) {
        super(activity);
        this.title = title;
        this.message = message;
        this.confirmLabel = confirmLabel;
        this.cancelLabel = cancelLabel;
        this.destructive = destructive;
        // A null action is the default: nothing runs but the dismiss.
        this.onCancel = onCancel != null ? onCancel : () -> kotlin.Unit.INSTANCE;
        this.onConfirm = onConfirm != null ? onConfirm : () -> kotlin.Unit.INSTANCE;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(1);
        content.setBackground(SharedUtils.createRoundedBackground(getContext(), getContext().getColor(R.color.ql_surface), SharedUtils.dpToPixels(getContext(), 24.0f), 0, 0));
        content.setPadding(SharedUtils.dpToPx(getContext(), 24), SharedUtils.dpToPx(getContext(), 24), SharedUtils.dpToPx(getContext(), 12), SharedUtils.dpToPx(getContext(), 12));
        if (title != null && title.length() != 0) {
            TextView titleView = new TextView(getContext());
            TextStyles.applyTextStyle(titleView, TextStyle2.TITLE, 0, R.color.ql_on_surface);
            titleView.setText(title);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
            titleParams.bottomMargin = SharedUtils.dpToPx(getContext(), 12);
            titleParams.setMarginEnd(SharedUtils.dpToPx(getContext(), 12));
            content.addView(titleView, titleParams);
        }
        TextView messageView = new TextView(getContext());
        TextStyles.applyTextStyle(messageView, TextStyle2.BODY, 0, R.color.ql_on_surface_variant);
        messageView.setText(message);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.bottomMargin = SharedUtils.dpToPx(getContext(), 16);
        messageParams.setMarginEnd(SharedUtils.dpToPx(getContext(), 12));
        content.addView(messageView, messageParams);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(0);
        buttons.setGravity(8388613);
        if (cancelLabel != null) {
            ActionButton cancel = new ActionButton(getContext(), ButtonStyle.TEXT, null, false, false, 60);
            cancel.setLabel(cancelLabel);
            cancel.setOnClickListener(new ClickListener(true, this, onCancel));
            buttons.addView(cancel, new LinearLayout.LayoutParams(-2, -2));
        }
        ActionButton confirm = new ActionButton(getContext(), ButtonStyle.TEXT, null, false, destructive, 28);
        confirm.setLabel(confirmLabel);
        confirm.setOnClickListener(new ClickListener(true, this, onConfirm));
        buttons.addView(confirm, new LinearLayout.LayoutParams(-2, -2));
        content.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    // change owner:
    /** While busy the dialog cannot be cancelled; the label names the running work to assistive technology. */
    public final void setMessage(String busyLabel, boolean busy) {
        setCancelable(!busy);
        if (getWindow() != null) {
            getWindow().getDecorView().setContentDescription(busy ? busyLabel : null);
        }
    }
}
