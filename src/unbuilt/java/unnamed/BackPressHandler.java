/*
 * Handles a back press for one registered input. It asks its dispatcher to run it. Then, if the
 * dispatcher's store holds a pending request from this same handler with code -1, it consumes that
 * request and routes it to a screen-specific back action, or to the owner's fallback action when
 * no toggle is found. The dispatcher field must be set before handleBack is called, and handled
 * suppresses the dispatch for one call.
 */
package unnamed;

import android.widget.PopupWindow;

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

public abstract class BackPressHandler {
    public Dispatcher2 dispatcher;
    /**
     * When true, handleBack skips dispatcher.execute for that call; it is reset to false at the
     * end of every call that has a dispatcher.
     */
    public boolean handled;

    public final void handleBack() {
        Dispatcher2 dispatcher = this.dispatcher;
        if (dispatcher == null) {
            ThrowHelpers.throwIllegalState("This input is not added to any dispatcher.");
        } else {
            if (!this.handled) {
                dispatcher.execute(this, null);
            }
            BackStackState store = (BackStackState) dispatcher.store;
            BackCallbackHost host = (BackCallbackHost) dispatcher.host;
            // Only a request recorded by this handler with code -1 is consumed here; otherwise the
            // store is left as it is.
            if (equals(store.pendingHandler) && -1 == store.pendingCode) {
                ToggleController toggle = store.pendingToggle;
                if (toggle == null) {
                    // Without a stored toggle, one is looked up by the same code -1.
                    toggle = store.findToggle(-1);
                }
                // The pending request is cleared before any action runs, so it is consumed only
                // once.
                store.pendingToggle = null;
                store.pendingCode = 0;
                store.pendingHandler = null;
                if (toggle == null) {
                    ((LifecycleBinder) host.owner).fallbackAction.run();
                } else {
                    ActivityCallback callback = toggle.host;
                    // kind picks the screen behind the callback: 0 to 9 map to specific
                    // activities, and any other value is treated as the welcome screen.
                    switch (callback.kind) {
                        case 0:
                            ((ChatActivity) callback.target).finish();
                            break;
                        case 1:
                            ChatsActivity chats = (ChatsActivity) callback.target;
                            Dispatcher2 activeJob = chats.activeJob;
                            // On the chats list each back press removes one layer: an open popup
                            // is dismissed first, then an open search is closed, and only then
                            // does the activity finish.
                            if (activeJob == null || !((PopupWindow) activeJob.holder).isShowing()) {
                                if (chats.searchOpen) {
                                    chats.closeSearch();
                                    break;
                                } else {
                                    chats.finish();
                                    break;
                                }
                            } else {
                                Dispatcher2 popup = chats.activeJob;
                                if (popup != null) {
                                    popup.dismissPopup();
                                    break;
                                }
                            }
                            break;
                        case 2:
                            CreateAccountActivity account = (CreateAccountActivity) callback.target;
                            int initialValue = CreateAccountActivity.INITIAL_VALUE;
                            account.navigateBack();
                            break;
                        case 3:
                            InviteMembersActivity invite = (InviteMembersActivity) callback.target;
                            int defaultFlags = InviteMembersActivity.DEFAULT_INVITE_FLAGS;
                            invite.handleBack2();
                            break;
                        case 4:
                            LogInActivity logIn = (LogInActivity) callback.target;
                            int defaultTryCount = LogInActivity.DEFAULT_TRY_COUNT;
                            // Any login in progress is cancelled and dropped before the screen
                            // closes.
                            CancellableJob loginJob = logIn.loginJob;
                            if (loginJob != null) {
                                loginJob.cancel(null);
                            }
                            logIn.loginJob = null;
                            logIn.finish();
                            break;
                        case 5:
                            ((NewChatActivity) callback.target).finish();
                            break;
                        case 6:
                            NewGroupActivity group = (NewGroupActivity) callback.target;
                            int initialState = NewGroupActivity.INITIAL_STATE;
                            group.navigateBack();
                            break;
                        case 7:
                            ((PhotoViewerActivity) callback.target).finish();
                            break;
                        case 8:
                            SendPhotoActivity photo = (SendPhotoActivity) callback.target;
                            int resultCode = SendPhotoActivity.RESULT_CANCELED;
                            photo.cancelSend();
                            break;
                        case 9:
                            UpdateActivity update = (UpdateActivity) callback.target;
                            int constant = UpdateActivity.DEFAULT_STATE;
                            update.leaveUpdate2();
                            break;
                        default:
                            ((WelcomeActivity) callback.target).finish();
                            break;
                    }
                }
                // After a consumed request, the store's back state returns to NONE.
                store.state.update(null, BackEvent.NONE);
            }
            this.handled = false;
        }
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onEnabledChanged(boolean enabled) {
    }
}
