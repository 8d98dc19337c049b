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
            default:
                // The other kinds are parked in src/unbuilt until their classes are in the build.
                throw new IllegalStateException("kind " + i + " is not in the build yet");
        }
    }
}
