package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;
import org.miledex.android.R;

public final class ActivityHelpers {
    // chats:
    /**
     * OPEN once notifications may be posted. Before API 33 there is no permission to ask for, so
     * notifications turned off leave only the settings. From API 33 the dialog is offered until it
     * has been answered once ("notification_asked_once" in miledex_notification_prefs) and the
     * system no longer shows it.
     */
    public static GateState notificationGateState(Activity activity) {
        if (Build.VERSION.SDK_INT < 33) {
            NotificationManager manager = activity.getSystemService(NotificationManager.class);
            return manager != null && manager.areNotificationsEnabled() ? GateState.OPEN : GateState.SETTINGS;
        }
        if (activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return GateState.OPEN;
        }
        boolean askedOnce = activity.getSharedPreferences("miledex_notification_prefs", 0).getBoolean("notification_asked_once", false);
        if (!askedOnce || activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            return GateState.ASK;
        }
        return GateState.SETTINGS;
    }

    // calls:
    /**
     * Tells that a call ended other than by leaving it (full, not a member, failed, ended,
     * replaced), named by its group. Try again opens the call screen to join it again; the
     * dialog is shown and returned so that the screen can dismiss it.
     */
    public static ConfirmDialog showCallEndDialog(Activity activity, CallEndEntry entry) {
        String title = entry.groupName.isEmpty() ? activity.getString(R.string.call_title) : entry.groupName;
        String message = activity.getString(R.string.common_error_generic);
        ConfirmDialog dialog = new ConfirmDialog(activity, title, message,
                activity.getString(R.string.common_try_again), activity.getString(R.string.common_cancel), false,
                () -> kotlin.Unit.INSTANCE,
                () -> {
                    activity.startActivity(ErrorUtils.callActivityIntent(activity, entry.chatId, true, false));
                    return kotlin.Unit.INSTANCE;
                }, 0);
        dialog.show();
        return dialog;
    }
}
