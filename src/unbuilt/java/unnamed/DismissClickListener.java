package unnamed;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final jr listener;
    public final ActionDialog dialog;
    public final String value;

    public DismissClickListener(ActionDialog dialog, jr listener, String value) {
        this.dialog = dialog;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses first, so the dialog is gone before the listener receives value.
        dialog.dismiss();
        listener.i(value);
    }
}
