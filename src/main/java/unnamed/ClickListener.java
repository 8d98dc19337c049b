/*
 * Click handler for a ConfirmDialog button that can dismiss the dialog and then runs the given
 * action.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ClickListener implements View.OnClickListener {
    public final boolean dismissOnClick;
    public final ConfirmDialog dialog;
    public final Function0 action;

    public ClickListener(boolean dismissOnClick, ConfirmDialog dialog, Function0 action) {
        this.dismissOnClick = dismissOnClick;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View it) {
        // Dismissal comes before the action, so the action runs after the dialog has been asked to
        // close.
        if (this.dismissOnClick) {
            this.dialog.dismiss();
        }
        this.action.invoke();
    }
}
