/*
 * Callback for the new-chat screen whose behaviour is picked by a mode byte. Mode 0 receives a
 * search query string, stores it on the activity and re-renders the chat list. Any other mode
 * receives a found user and launches a join job unless one is still running. Both paths return
 * Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

import org.miledex.android.ui.NewChatActivity;

public final class NewChatCallback implements Function1 {
    public final NewChatActivity activity;
    public final byte mode;

    public NewChatCallback(NewChatActivity newChatActivity, byte mode) {
        this.mode = mode;
        this.activity = newChatActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        NewChatActivity newChatActivity = this.activity;
        switch (this.mode) {
            case 0:
                String query = (String) obj;
                int defaultIndex = NewChatActivity.DEFAULT_INDEX;
                // The query must be non-null before it is stored.
                query.getClass();
                newChatActivity.searchQuery = query;
                // The stored query takes effect by re-rendering from the current people and
                // connectivity.
                newChatActivity.renderChats(newChatActivity.getMileDexApplication().getSession().getContactsState().getValue(), newChatActivity.getMileDexApplication().getSession().isOnline());
                break;
            default:
                FoundUser foundUser = (FoundUser) obj;
                int defaultIndexForUser = NewChatActivity.DEFAULT_INDEX;
                // The found user must be non-null before a join is launched for it.
                foundUser.getClass();
                Job activeJob = newChatActivity.activeJob;
                // A join starts only when there is no job or the previous one is no longer active.
                // Repeated calls during a join therefore start nothing new.
                if (activeJob == null || !activeJob.isActive()) {
                    newChatActivity.activeJob = NewChatSuspendKt.launchJoinNewChat(newChatActivity, foundUser);
                }
                break;
        }
        return unit;
    }
}
