package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Intent;

import org.miledex.android.ui.NewChatActivity;
import org.miledex.android.ui.NewGroupActivity;

/**
 * A tap on the new chat screen; the kind picks it: 0 the top bar's back arrow (leave the screen),
 * 1 the "New group" row (open NewGroupActivity).
 */
public final class ChatClickHandler implements Function0<Object> {
    public final NewChatActivity activity;
    public final byte kind;

    public ChatClickHandler(NewChatActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.startActivity(new Intent(activity, NewGroupActivity.class));
                break;
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
        return Unit.INSTANCE;
    }
}
