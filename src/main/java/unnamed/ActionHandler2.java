package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import java.util.Collections;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

/**
 * The chat screen's callbacks without an argument; the kind picks the job. Kind 3: the delete-chat
 * button asks for confirmation. Kind 8: whether the timeline still follows its newest row. Kind 9:
 * the top bar's back. Kind 16: the jump button scrolls to the newest row. The call bar: kind 0
 * opens the chat's call (the user is in it), kind 7 joins the chat's running call
 * (CallSwitchActivity.startCallScreen: it asks first when the user is in another call). Kind 1:
 * the microphone starts a voice recording (asking for the permission first); kind 2 cancels it.
 * Kind 17: the gallery, to pick a photo to send. The bar of a direct chat the other person left:
 * kind 4 invites them again (ActivityActionContinuation kind 2; the bar waits meanwhile), kind 5
 * deletes the chat as kind 3 does. Kind 6: the group's ⋮ button toggles its menu (Group info).
 * The camera (18) comes in with its part; no button runs it yet (the composer's one attach button
 * runs kind 17).
 */
public final class ActionHandler2 implements Function0<Object> {
    public final ChatActivity activity;
    public final byte kind;

    public ActionHandler2(ChatActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                activity.startActivity(ErrorUtils.callActivityIntent(activity, activity.chatId, false, false));
                return Unit.INSTANCE;
            case 7:
                org.miledex.android.call.CallSwitchActivity.startCallScreen(activity, activity.chatId);
                return Unit.INSTANCE;
            case 1: {
                // With the microphone allowed, recording starts at once. Otherwise a short
                // explanation comes first where the system asks for one, then the request.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    activity.getMileDexApplication().getSession().startVoiceRecording(activity.chatId);
                } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    ConfirmDialog rationale = new ConfirmDialog(activity, activity.getString(R.string.chat_mic_title), null,
                            activity.getString(R.string.chat_mic_continue), activity.getString(R.string.chat_mic_not_now), false, null, () -> {
                                activity.loginLauncher.launch(Manifest.permission.RECORD_AUDIO);
                                return Unit.INSTANCE;
                            }, 224);
                    rationale.show();
                } else {
                    activity.loginLauncher.launch(Manifest.permission.RECORD_AUDIO);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Cancel: the recording of this chat is dropped with its file.
                Session session = activity.getMileDexApplication().getSession();
                synchronized (session.getVoiceLock()) {
                    session.discardVoiceDraft(activity.chatId);
                }
                return Unit.INSTANCE;
            }
            case 17:
                // The picked image comes back to LauncherCallback kind 0.
                activity.pickImageLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
                return Unit.INSTANCE;
            case 3:
            case 5:
                activity.confirmDeleteChat();
                return Unit.INSTANCE;
            case 4:
                activity.directLeftBar.setInviting(true);
                BuildersKt.launch(DiffCallback.lifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new ActivityActionContinuation(activity, null, (byte) 2));
                return Unit.INSTANCE;
            case 6: {
                CallSessionManager popup = activity.callSession;
                // Toggled as the chat list's menu is: a new popup is built and shown when none is
                // showing, otherwise the open one is dismissed.
                if (popup == null || !((PopupWindow) popup.quaternary).isShowing()) {
                    PopupMenuItem groupInfo = new PopupMenuItem("group_info", activity.getString(R.string.group_info),
                            R.drawable.ic_info, true, (menu, view) -> activity.openGroupInfo());
                    CallSessionManager newPopup = new CallSessionManager(activity, Collections.singletonList(groupInfo), () -> {
                        // Every dismissal clears the reference, as the chat list's kind 4 does.
                        activity.callSession = null;
                        return Unit.INSTANCE;
                    });
                    activity.callSession = newPopup;
                    newPopup.showAt(activity.topBar);
                } else {
                    popup.dismissPopup();
                }
                return Unit.INSTANCE;
            }
            case 8:
                return activity.autoScrollEnabled;
            case 9:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return Unit.INSTANCE;
            case 16: {
                // Following the newest row again, as reaching the bottom by hand does.
                activity.autoScrollEnabled = true;
                int count = activity.timelineAdapter.items.size();
                if (count > 0) activity.recyclerView.scrollToPosition(count - 1);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
