/*
 * Handles a click on a dialog action. Without text it only dismisses the dialog. With text it
 * disables every action view, shows the text in the label in a muted colour, dims the container
 * and swaps the icon for a 20dp ChipView placed first in the container. The callback runs
 * afterwards on both paths.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

public final class ChipRemoveListener implements View.OnClickListener {
    /**
     * Null selects the dismiss path; any non-null value, even an empty one, keeps the dialog open
     * and shows it in the label.
     */
    public final CharSequence text;
    public final ModalDialog dialog;
    public final TextView label;
    public final LinearLayout container;
    public final ImageView icon;
    public final Function0 callback;

    @Override
    public final void onClick(View view) {
        CharSequence charSequence = this.text;
        ModalDialog modalDialog = this.dialog;
        if (charSequence == null) {
            modalDialog.dismiss();
        } else {
            // Lock the dialog's actions and swap the icon for a small indicator view.
            for (View child : modalDialog.actionViews) {
                child.setEnabled(false);
            }
            this.label.setText(charSequence);
            TextView textView = this.label;
            Context context = modalDialog.getContext();
            context.getClass();
            textView.setTextColor(context.getColor(R.color.ql_on_surface_variant));
            LinearLayout linearLayout = this.container;
            Context context2 = modalDialog.getContext();
            context2.getClass();
            linearLayout.setBackgroundColor(context2.getColor(R.color.ql_surface_dim));
            // The icon is removed before the new view is added, so the container never holds both
            // at once.
            this.container.removeView(this.icon);
            Context context3 = modalDialog.getContext();
            context3.getClass();
            CircularProgressView chipView = new CircularProgressView(context3, false, 6, 0);
            Context context4 = modalDialog.getContext();
            context4.getClass();
            // Width and height are both dpToPx(20), and the margins are 2dp at the start and 18dp
            // at the end, each converted through the dialog's context.
            int s = SharedUtils.dpToPx(context4, 20);
            Context context5 = modalDialog.getContext();
            context5.getClass();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(s, SharedUtils.dpToPx(context5, 20));
            Context context6 = modalDialog.getContext();
            context6.getClass();
            layoutParams.setMarginStart(SharedUtils.dpToPx(context6, 2));
            Context context7 = modalDialog.getContext();
            context7.getClass();
            layoutParams.setMarginEnd(SharedUtils.dpToPx(context7, 18));
            // Index 0 inserts the indicator ahead of every existing child of the container.
            this.container.addView(chipView, 0, layoutParams);
        }
        // Runs after the dismiss or the view swap, so the callback sees the dialog already
        // updated.
        this.callback.invoke();
    }

    public ChipRemoveListener(CharSequence charSequence, ModalDialog modalDialog, TextView textView, LinearLayout linearLayout, ImageView imageView, Function0 actionCallback) {
        this.text = charSequence;
        this.dialog = modalDialog;
        this.label = textView;
        this.container = linearLayout;
        this.icon = imageView;
        this.callback = actionCallback;
    }
}
