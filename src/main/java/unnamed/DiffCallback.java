package unnamed;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

/**
 * The lifecycle-bound coroutine scope of a screen (start part).
 */
public final class DiffCallback {
    private DiffCallback() {
    }

    // start:
    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // calls:
    /** Starts (joins) the call of chatId in CallService; groupName titles its notification. */
    public static android.content.Intent joinIntent(android.content.Context context, String chatId, String groupName) {
        return new android.content.Intent(context, org.miledex.android.call.CallService.class)
                .setAction("org.miledex.android.call.ACTION_JOIN")
                .putExtra("chatId", chatId)
                .putExtra("groupName", groupName);
    }

    /** Leaves the running call (the notification's Leave action). */
    public static android.content.Intent leaveIntent(android.content.Context context) {
        return new android.content.Intent(context, org.miledex.android.call.CallService.class)
                .setAction("org.miledex.android.call.ACTION_LEAVE");
    }
}
