package unnamed;

import android.app.Activity;

import org.miledex.android.R;

public final class ActivityHelpers {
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
