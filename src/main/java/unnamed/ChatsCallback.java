package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.miledex.android.ui.ChatsActivity;

/**
 * The chats screen's callbacks with one argument; the kind picks the job. Kind 3: the search
 * query typed into the search bar re-renders the list. Kinds 0 (open a chat: ChatActivity), 1 and
 * 2 (accept and decline an invitation) come in with the chat screen and Session's invite members.
 */
public final class ChatsCallback implements Function1<Object, Unit> {
    public final ChatsActivity activity;
    public final byte kind;

    public ChatsCallback(ChatsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (kind) {
            case 3: {
                // Only an open search takes queries; closeSearch clears it.
                if (activity.searchOpen) {
                    activity.searchQuery = (String) value;
                    activity.renderState(activity.getMileDexApplication().getSession().getRoomListState().getValue());
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
