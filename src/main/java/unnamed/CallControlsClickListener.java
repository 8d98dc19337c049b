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
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Objects;

import org.miledex.android.R;
import org.miledex.android.call.CallActivity;
import org.miledex.android.call.CallPeopleActivity;
import org.miledex.android.call.CallService;
import org.miledex.android.call.CallSwitchActivity;
import kotlin.jvm.internal.Intrinsics;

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
            case 0:
                CallActivity callActivity = this.activity;
                CallSession session3 = callActivity.waitingCall;
                if (session3 != null) {
                    CallPushHandler callPushHandler = CallPushHandler.INSTANCE;
                    Context applicationContext = callActivity.getApplicationContext();
                    String callId = session3.callId;
                    Context applicationContext2 = applicationContext.getApplicationContext();
                    // The application context and call id go into a SuspendTaskCoroutine of kind
                    // 18, which kj0.B receives together with CallPushHandler.scope.
                    CapacityUtil.launch(CallPushHandler.scope, null, null, new SuspendTaskCoroutine(applicationContext2, callId, null, null, (byte) 18), 3);
                    return;
                }
                return;
            case 1:
                CallActivity callActivity2 = this.activity;
                CallSession session4 = callActivity2.waitingCall;
                if (session4 != null) {
                    String chatId = session4.chatId;
                    String callId2 = session4.callId;
                    // The mask keeps the id in 7300..11395 even for negative hashes; for example,
                    // a chat hash of 5000 masks to 904, giving 8204.
                    int cancelNotificationId2 = (chatId.hashCode() & 4095) + 7300;
                    // The call id is removed from the context's registry and the notification is
                    // cancelled before CallSwitchActivity opens with mode switch and both ids.
                    ContextKey.registry.get(callActivity2).remove(callId2);
                    CallCanceller callCanceller = new CallCanceller(callActivity2);
                    callCanceller.cancel(cancelNotificationId2);
                    Intent intent = new Intent(callActivity2, CallSwitchActivity.class).putExtra("mode", "switch").putExtra("call_id", callId2).putExtra("chat_id", chatId);
                    callActivity2.startActivity(intent);
                    return;
                }
                return;
            case 2:
                boolean z3 = CallActivity.inForeground;
                CallActivity callActivity3 = this.activity;
                Intent intent2 = new Intent(callActivity3, CallPeopleActivity.class);
                callActivity3.startActivity(intent2);
                return;
            case 3:
                boolean z4 = CallActivity.inForeground;
                CallActivity callActivity5 = this.activity;
                CallState2 callState = callActivity5.getMileDexApplication().getSession().getCallManager().getState().getValue();
                // With no current call the mic counts as not blocked; otherwise the flag comes
                // from the call's micBlocked state.
                boolean micBlocked = callState instanceof ActiveCallState && (((ActiveCallState) callState).reconnecting || ((ActiveCallState) callState).muted);
                Object micValue = callState instanceof ActiveCallState ? ((ActiveCallState) callState).micState : null;
                CallState micState;
                if (micValue instanceof CallState) {
                    micState = (CallState) micValue;
                } else {
                    micState = null;
                }
                // The tap does nothing when the mic state is unknown, blocked, pending or in ASKED
                // mode.
                if (micState != null && !micBlocked) {
                    CallState mode = micState;
                    if (mode != CallState.ASKED) {
                        if (mode == CallState.ON) {
                            callActivity5.getMileDexApplication().getSession().getCallManager().sendMediaState(false);
                        } else if (DimenUtils.n(callActivity5, "android.permission.RECORD_AUDIO") == 0) {
                            callActivity5.getMileDexApplication().getSession().getCallManager().sendMediaState(true);
                        } else if (!callActivity5.getSharedPreferences("miledex_call_mic_prefs", 0)
                                .getBoolean("call_mic_permission_asked", false)) {
                            // Any earlier mic dialog is dismissed first, so micDialog refers to at
                            // most one open dialog.
                            Dialog micDialog = callActivity5.firstDialog;
                            if (micDialog != null) {
                                micDialog.dismiss();
                            }
                            ConfirmDialog micConfirmDialog = new ConfirmDialog(callActivity5, (String) Objects.requireNonNull(callActivity5.getString(R.string.chat_mic_title)), (String) Objects.requireNonNull(callActivity5.getString(R.string.call_mic_text)), (String) Objects.requireNonNull(callActivity5.getString(R.string.chat_mic_continue)), callActivity5.getString(R.string.chat_mic_not_now), false, new CallDialogAction(callActivity5, (byte) 1), new CallDialogAction(callActivity5, (byte) 2), 96);
                            micConfirmDialog.setOnDismissListener(new DialogDismissListener(callActivity5, micConfirmDialog, (byte) 0));
                            callActivity5.firstDialog = micConfirmDialog;
                            micConfirmDialog.show();
                        } else {
                            NewMessagesOverlay snackbarHost = callActivity5.snackbarHost;
                            if (snackbarHost == null) {
                                // snackbarHost must be set before this branch runs; otherwise
                                // throwUninitializedPropertyAccessException is called and a null throw follows.
                                Intrinsics.throwUninitializedPropertyAccessException("snackbarHost");
                                throw null;
                            }
                            String string = callActivity5.getString(R.string.chat_mic_off);
                            // The snackbar offers the chat_mic_off_settings action, which
                            // CallDialogAction kind 0 handles.
                            NewMessagesOverlay.show(snackbarHost, string, callActivity5.getString(R.string.chat_mic_off_settings), new CallDialogAction(callActivity5, (byte) 0), 8);
                        }
                    }
                }
                return;
            default:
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
                ConfirmDialog confirmDialog = new ConfirmDialog(callActivity4, "", (String) Objects.requireNonNull(callActivity4.getString(R.string.call_leave_text)), (String) Objects.requireNonNull(callActivity4.getString(R.string.common_leave)), callActivity4.getString(R.string.common_cancel), true, new CallDialogAction(callActivity4, (byte) 4), new CallDialogAction(callActivity4, (byte) 5), 64);
                confirmDialog.setOnDismissListener(new DialogDismissListener(callActivity4, confirmDialog, (byte) 1));
                callActivity4.thirdDialog = confirmDialog;
                confirmDialog.show();
                return;
        }
    }
}
