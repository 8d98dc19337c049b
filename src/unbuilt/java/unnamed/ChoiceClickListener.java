/*
 * Handles a tap on one choice row of an ActionDialog. With no reset text the dialog is simply
 * dismissed. With reset text the dialog stays open in a waiting state: every dialog button is
 * disabled, the row's title is replaced and muted, its background is dimmed, and its icon is
 * swapped for a small spinner. In both cases the supplied callback runs afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.miledex.android.R;

public final class ChoiceClickListener implements View.OnClickListener {
    public final UiAction callback;
    public final LinearLayout container;
    public final ActionDialog dialog;
    public final ImageView iconView;
    public final CharSequence resetText;
    public final TextView titleView;

    public ChoiceClickListener(CharSequence charSequence, ActionDialog actionDialog, TextView textView, LinearLayout linearLayout, ImageView imageView, UiAction callback) {
        this.resetText = charSequence;
        this.dialog = actionDialog;
        this.titleView = textView;
        this.container = linearLayout;
        this.iconView = imageView;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CharSequence charSequence = this.resetText;
        ActionDialog actionDialog = this.dialog;
        // A null resetText selects the dismiss path; any non-null text, even an empty one, selects
        // the waiting path.
        if (charSequence == null) {
            actionDialog.dismiss();
        } else {
            // Disabling every button in the dialog, including this one, stops a second choice from
            // being made while the first is in progress.
            ArrayList arrayList = actionDialog.buttons;
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                ((View) obj).setEnabled(false);
            }
            TextView textView = this.titleView;
            textView.setText(charSequence);
            Context context = actionDialog.getContext();
            context.getClass();
            textView.setTextColor(context.getColor(R.color.ql_on_surface_variant));
            Context context2 = actionDialog.getContext();
            context2.getClass();
            int color = context2.getColor(R.color.ql_surface_dim);
            LinearLayout linearLayout = this.container;
            linearLayout.setBackgroundColor(color);
            // The icon is removed and the spinner is inserted at index 0, so the spinner sits at
            // the start of the row.
            linearLayout.removeView(this.iconView);
            Context context3 = actionDialog.getContext();
            context3.getClass();
            CircularProgressView circularProgressView = new CircularProgressView(context3, false, 6, 0);
            Context context4 = actionDialog.getContext();
            context4.getClass();
            int dpToPx = SharedUtils.dpToPx(context4, 20);
            Context context5 = actionDialog.getContext();
            context5.getClass();
            // The spinner is 20dp square with a 2dp start margin and an 18dp end margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx, SharedUtils.dpToPx(context5, 20));
            Context context6 = actionDialog.getContext();
            context6.getClass();
            layoutParams.setMarginStart(SharedUtils.dpToPx(context6, 2));
            Context context7 = actionDialog.getContext();
            context7.getClass();
            layoutParams.setMarginEnd(SharedUtils.dpToPx(context7, 18));
            linearLayout.addView(circularProgressView, 0, layoutParams);
        }
        // The callback runs after the dialog has been dismissed or after the waiting UI is in
        // place, so it sees the updated state.
        this.callback.run();
    }
}
