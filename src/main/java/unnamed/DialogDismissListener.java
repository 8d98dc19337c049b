/*
 * Clears a CallActivity dialog field when that dialog is dismissed. Kind 0 targets firstDialog,
 * and any other kind targets thirdDialog.
 */
package unnamed;

import android.content.DialogInterface;

import org.miledex.android.call.CallActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final CallActivity activity;
    public final ConfirmDialog target;

    public DialogDismissListener(CallActivity activity, ConfirmDialog target, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        CallActivity callActivity = activity;
        ConfirmDialog confirmDialog = target;
        switch (kind) {
            case 0:
                // The field is compared by identity. If a newer dialog has replaced this one in
                // the field, dismissing the old one leaves the newer reference in place.
                if (callActivity.firstDialog == confirmDialog) {
                    callActivity.firstDialog = null;
                    return;
                }
                return;
            default:
                if (callActivity.thirdDialog == confirmDialog) {
                    callActivity.thirdDialog = null;
                    return;
                }
                return;
        }
    }
}
