/*
 * One adapter class serves several callback interfaces: kind selects the behaviour, and payload
 * holds the object each case acts on, cast per case. It handles push token task results and FID
 * conflicts, activity events, background jobs on the event store database, and posting a gzipped
 * JSON log batch over HTTP.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import org.miledex.android.call.CallActivity;
import org.miledex.android.call.CallService;
import org.miledex.android.call.NotificationGateActivity;
import org.miledex.android.ui.UpdateActivity;

public final class TaskCallbackAdapter implements ActivityResultCallback {
    public final byte kind;
    public final Object payload;

    public TaskCallbackAdapter(Object obj, byte b) {
        this.kind = b;
        this.payload = obj;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.kind;
        int i2 = 0;
        Object obj2 = this.payload;
        switch (i) {
            case 0:
                CallActivity callActivity = (CallActivity) obj2;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                boolean z = CallActivity.inForeground;
                // Only a true value on a live activity counts; activities that are finishing or
                // destroyed are ignored.
                if (booleanValue && !callActivity.isFinishing() && !callActivity.isDestroyed()) {
                    CallAudio session = (CallAudio) CallService.sessionHolder.getValue();
                    // i2 doubles as a flag: it is 1 when the current call session exists and is
                    // enabled.
                    if (session != null && session.capturing) {
                        i2 = 1;
                    }
                    CallState2 s = callActivity.getMileDexApplication().getSession().getCallManager().getState().getValue();
                    // Speakerphone is switched on only when no enabled session was found and the
                    // controller reports an ActiveCall whose state is OFF.
                    if (i2 == 0 && (s instanceof ActiveCallState) && ((ActiveCallState) s).micState == CallState.OFF) {
                        callActivity.getMileDexApplication().getSession().getCallManager().sendMediaState(true);
                    }
                }
                return;
            case 5:
                NotificationGateActivity notificationGateActivity = (NotificationGateActivity) obj2;
                ((Boolean) obj).getClass();
                int i3 = NotificationGateActivity.DEFAULT_FLAGS;
                // Records that the notification question was asked before refreshing. apply
                // updates the in-memory preferences at once, so the refresh can already see the
                // flag.
                notificationGateActivity.getSharedPreferences("miledex_notification_prefs", 0).edit().putBoolean("notification_asked_once", true).apply();
                notificationGateActivity.refreshPermissionState();
                return;
            default:
                UpdateActivity updateActivity = (UpdateActivity) obj2;
                Object updateResult = obj;
                updateResult.getClass();
                // The result is only null-checked. The activity closes unless the current update
                // state marks the update as required.
                if (!((UpdateState) updateActivity.getViewModel().getUpdateState().getValue()).isRequired) {
                    updateActivity.finish();
                }
                return;
        }
    }
}
