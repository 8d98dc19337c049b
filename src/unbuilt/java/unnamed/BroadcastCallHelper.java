/*
 * Thin static wrappers over Android framework calls: enabling identity sharing on broadcast
 * options, building a CallEndpoint, broadcasting with an options bundle and no receiver
 * permission, and sending a call-ready event.
 */
package unnamed;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.telecom.CallControl;
import android.telecom.CallEndpoint;

public abstract class BroadcastCallHelper {
    public static BroadcastOptions enableShareIdentity(BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }

    public static CallEndpoint createCallEndpoint(CharSequence charSequence, int i, ParcelUuid parcelUuid) {
        return new CallEndpoint(charSequence, i, parcelUuid);
    }

    public static void noOp() {
    }

    public static void sendBroadcastWithOptions(Context context, Intent intent, Bundle bundle) {
        context.sendBroadcast(intent, null, bundle);
    }

    public static void sendCallReadyEvent(CallControl callControl, Bundle bundle) {
        // The event carries the caller's bundle unchanged.
        callControl.sendEvent("androidx.core.telecom.EVENT_CALL_READY", bundle);
    }
}
