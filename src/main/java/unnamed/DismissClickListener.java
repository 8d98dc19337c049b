/*
 * Click listener that dismisses the ModalDialog first and then passes the stored string to the
 * listener, so the callback runs once the dialog has already been told to close.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DismissClickListener implements View.OnClickListener {
    public final Function1 listener;
    public final ModalDialog dialog;
    public final String value;

    public DismissClickListener(ModalDialog dialog, Function1 listener, String value) {
        this.dialog = dialog;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        listener.invoke(value);
    }
}
