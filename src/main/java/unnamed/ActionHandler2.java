package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.miledex.android.ui.ChatActivity;

/**
 * The chat screen's callbacks without an argument; the kind picks the job. Kind 3: the delete-chat
 * button asks for confirmation. Kind 8: whether the timeline still follows its newest row. Kind 9:
 * the top bar's back. Kind 16: the jump button scrolls to the newest row. The call bar: kind 0
 * opens the chat's call (the user is in it), kind 7 joins the chat's running call
 * (CallSwitchActivity.startCallScreen: it asks first when the user is in another call). The voice
 * recorder (1, 2), the direct-chat bar (4, 5), the group menu (6) and the gallery and camera (17,
 * 18) come in with their parts.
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
            case 3:
                activity.confirmDeleteChat();
                return Unit.INSTANCE;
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
