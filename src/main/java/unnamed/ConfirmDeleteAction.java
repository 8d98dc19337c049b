package unnamed;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.miledex.android.ui.ChatActivity;

/**
 * The delete-chat confirmation's action (kind 0): the chat is deleted (ChatSuspendBlock kind 4) in
 * the activity's lifecycle scope; the job is kept in draftSubscription, which the next
 * confirmation cancels.
 */
public final class ConfirmDeleteAction implements Function0<Object> {
    public final kotlin.jvm.internal.Ref.ObjectRef holder;
    public final ChatActivity activity;
    public final byte kind;

    public ConfirmDeleteAction(kotlin.jvm.internal.Ref.ObjectRef holder, ChatActivity activity, byte kind) {
        this.holder = holder;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                activity.draftSubscription = BuildersKt.launch(DiffCallback.lifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new ChatSuspendBlock(activity, "", "", null, (byte) 4));
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
