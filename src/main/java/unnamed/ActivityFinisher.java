/*
 * A back-press handler shared by many screens. id says which activity class target is, and handleOnBackPressed()
 * runs that screen's back behaviour, either finishing it directly or calling the activity's own
 * back method. Some screens first tidy up state: a shown popup is dismissed, and a pending login
 * job is cancelled.
 */
package unnamed;

import android.widget.PopupWindow;

import androidx.activity.OnBackPressedCallback;

import kotlinx.coroutines.Job;

import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.CreateAccountActivity;
import org.miledex.android.ui.InviteMembersActivity;
import org.miledex.android.ui.LogInActivity;
import org.miledex.android.ui.NewChatActivity;
import org.miledex.android.ui.NewGroupActivity;
import org.miledex.android.ui.PhotoViewerActivity;
import org.miledex.android.ui.SendPhotoActivity;
import org.miledex.android.ui.UpdateActivity;
import org.miledex.android.ui.WelcomeActivity;

public final class ActivityFinisher extends OnBackPressedCallback {
    /**
     * id must match target's runtime class; a mismatched pair fails with ClassCastException inside
     * handleOnBackPressed().
     */
    public final byte id;
    public final LocalizedActivity target;

    public ActivityFinisher(LocalizedActivity baseActivity, byte b) {
        super(true);
        this.id = b;
        this.target = baseActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        LocalizedActivity obj = target;
        switch (id) {
            case (byte) 0: {
                ChatActivity activity = (ChatActivity) obj;
                activity.finish();
            }
            break;
            case (byte) 1: {
                ChatsActivity activity = (ChatsActivity) obj;
                Dispatcher2 popup = activity.callSessionManager;
                // A popup that is showing takes priority, so this back press only dismisses it and
                // leaves the activity open.
                if (popup != null && ((PopupWindow) popup.holder).isShowing()) {
                    Dispatcher2 shownPopup = activity.callSessionManager;
                    if (shownPopup != null)
                        shownPopup.dismissPopup();
                } else if (activity.searchOpen) {
                    activity.closeSearch();
                } else {
                    activity.finish();
                }
            }
            break;
            case (byte) 2: {
                CreateAccountActivity activity = (CreateAccountActivity) obj;
                activity.navigateBack();
            }
            break;
            case (byte) 3: {
                InviteMembersActivity activity = (InviteMembersActivity) obj;
                activity.handleBack();
            }
            break;
            case (byte) 4: {
                LogInActivity activity = (LogInActivity) obj;
                Job loginJob = activity.loginJob;
                // Any login job is cancelled, and the field is cleared whether or not one existed,
                // before the screen finishes.
                if (loginJob != null) {
                    // cancel
                    loginJob.cancel(null);
                }
                activity.loginJob = null;
                activity.finish();
            }
            break;
            case (byte) 5: {
                NewChatActivity activity = (NewChatActivity) obj;
                activity.finish();
            }
            break;
            case (byte) 6: {
                NewGroupActivity activity = (NewGroupActivity) obj;
                activity.handleBack();
            }
            break;
            case (byte) 7: {
                PhotoViewerActivity activity = (PhotoViewerActivity) obj;
                activity.finish();
            }
            break;
            case (byte) 8: {
                SendPhotoActivity activity = (SendPhotoActivity) obj;
                activity.cancelSend();
            }
            break;
            case (byte) 9: {
                UpdateActivity activity = (UpdateActivity) obj;
                activity.exitUpdate();
            }
            break;

            // Every id not listed above, including 10, is treated as WelcomeActivity; any other
            // activity type here would fail the cast.
            default: {
                WelcomeActivity activity = (WelcomeActivity) obj;
                activity.finish();
            }
            break;
        }
    }
}
