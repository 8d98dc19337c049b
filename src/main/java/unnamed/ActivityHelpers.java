package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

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
}
