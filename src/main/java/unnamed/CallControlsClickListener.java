/*
 * Click handler for call-screen controls, where kind picks the action. The actions are: forward
 * the waiting call through CallPushHandler, switch to the waiting call, open CallPeopleActivity,
 * toggle the microphone, or ask whether to leave. Every branch reads its state from the given
 * CallActivity. Each one then starts another activity, updates the mic controller, or shows a
 * dialog or snackbar held on that activity. Both waiting-call branches do nothing when waitingCall
 * is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import java.util.Objects;

import org.miledex.android.R;
import org.miledex.android.call.CallActivity;

public final class CallControlsClickListener implements View.OnClickListener {
    public final byte kind;
    public final CallActivity activity;

    public CallControlsClickListener(CallActivity callActivity, byte b) {
        this.kind = b;
        this.activity = callActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 4:
                boolean z5 = CallActivity.inForeground;
                CallActivity callActivity4 = this.activity;
                // Any open thirdDialog is dismissed and replaced, so only one leave prompt is
                // kept.
                Dialog dialog = callActivity4.thirdDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The leave prompt has an empty title, and its two actions are CallDialogAction
                // kinds 4 and 5.
                ConfirmDialog confirmDialog = new ConfirmDialog(callActivity4, "", (String) Objects.requireNonNull(callActivity4.getString(R.string.call_leave_text)), (String) Objects.requireNonNull(callActivity4.getString(R.string.common_leave)), callActivity4.getString(R.string.common_cancel), true, new CallDialogAction(callActivity4, (byte) 5), new CallDialogAction(callActivity4, (byte) 4), 64);
                confirmDialog.setOnDismissListener(new DialogDismissListener(callActivity4, confirmDialog, (byte) 1));
                callActivity4.thirdDialog = confirmDialog;
                confirmDialog.show();
                return;
            default:
                // The other kinds are parked in src/unbuilt until their classes are in the build.
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
