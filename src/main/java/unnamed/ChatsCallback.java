package unnamed;

import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.ChatsActivity;

/**
 * The chats screen's callbacks with one argument; the kind picks the job. Kind 3: the search
 * query typed into the search bar re-renders the list. Kind 0: a tapped chat opens ChatActivity on
 * its id. Kinds 1 and 2: an invitation (a ChatListItem) is accepted or declined; the next sync
 * brings the joined chat. A decline runs as MediaUploadTask case 5, which handles its outcome.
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
            case 0: {
                // A tapped chat row opens the chat screen on that chat.
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("chat_id", (String) value);
                activity.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 1:
            case 2: {
                String chatId = ((ChatListItem) value).id;
                Session session = activity.getMileDexApplication().getSession();
                Function2 answer = kind == 1
                        ? (scope, cont) -> session.acceptInvite(chatId, (Continuation) cont)
                        : (Function2) new MediaUploadTask((byte) 5, value, activity.pendingDialog, activity);
                BuildersKt.launch(DiffCallback.lifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, answer);
                return Unit.INSTANCE;
            }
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
