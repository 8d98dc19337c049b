package unnamed;

import kotlin.jvm.functions.Function0;

import org.miledex.android.ui.ChatActivity;

/**
 * The delete-chat confirmation's action (kind 0); deleting the chat comes in with Session's
 * leave and forget members.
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
        throw new IllegalStateException("kind " + kind + " is not in the build yet");
    }
}
