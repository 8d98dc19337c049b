package unnamed;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.miledex.android.ui.ChatActivity;

/**
 * The delete-message confirmation's action (kind 0): the message's event is redacted for everyone
 * (ChatSuspendBlock kind 3) in the activity's lifecycle scope; the job is kept in chatSubscription,
 * which the next confirmation cancels.
 */
public final class DeleteListener implements Function0<Object> {
    public final Ref.ObjectRef holder;
    public final ChatActivity activity;
    public final ChatMessage message;
    public final byte kind;

    public DeleteListener(Ref.ObjectRef holder, ChatActivity activity, ChatMessage message, byte kind) {
        this.holder = holder;
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        String eventId = message.eventId;
        if (eventId != null) {
            activity.chatSubscription = BuildersKt.launch(DiffCallback.lifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new ChatSuspendBlock(activity, eventId, "", null, (byte) 3));
        }
        return Unit.INSTANCE;
    }
}
