/*
 * Keeps the edit group screen open only while it is still valid. In mode 0 each Chat update either
 * refreshes the activity or finishes it. In other modes, any account status other than ACTIVE
 * finishes it. Every path returns Unit straight away.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import org.miledex.android.ui.EditGroupActivity;

/**
 * The edit group screen's collectors (EG1): mode 0 takes the group's details (Chat), any other
 * mode the account status.
 */
public final class EditGroupAction implements FlowCollector<Object> {
    public final byte mode;
    public final EditGroupActivity activity;

    public EditGroupAction(EditGroupActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        EditGroupActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                Chat chatUpdate = (Chat) object;
                // The activity finishes on a null chat, a different id or a non-group chat. It
                // also finishes when isOwner, isAdmin and canChangeInfo are all false.
                if (chatUpdate != null) {
                    String chatId = activity.chatId;
                    // chatId must already be set on the activity; when it is null, vw.K is called
                    // with the name and the method does not return normally.
                    if (chatId == null) {
                        vw.K("chatId");
                        throw null;
                    }
                    if (vw.d(chatUpdate.id, chatId) && chatUpdate.isGroup && (chatUpdate.isOwner || chatUpdate.isAdmin || chatUpdate.canChangeInfo)) {
                        EditGroupActivity.refreshChat(activity, chatUpdate);
                        return unit;
                    }
                }
                activity.finish();
                return unit;
            default:
                AccountStatus status = (AccountStatus) object;
                if (status != AccountStatus.ACTIVE) {
                    activity.finish();
                }
                return unit;
        }
    }
}
