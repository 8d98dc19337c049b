package unnamed;

import org.miledex.android.ui.NewChatActivity;

public final class NewChatCallback implements jr {
    public final NewChatActivity activity;
    public final byte mode;

    public NewChatCallback(NewChatActivity newChatActivity, byte mode) {
        this.mode = mode;
        this.activity = newChatActivity;
    }

    @Override
    public final Object i(Object obj) {
        bz0 unit = bz0.a;
        NewChatActivity newChatActivity = this.activity;
        // Mode 0 handles a search query. Every other mode handles a chosen FoundUser.
        switch (this.mode) {
            case 0:
                String query = (String) obj;
                int defaultIndex = NewChatActivity.DEFAULT_INDEX;
                query.getClass();
                newChatActivity.searchQuery = query;
                // The stored query takes effect by re-rendering from the current chats and
                // archived flag.
                newChatActivity.renderChats((ChatEvent) newChatActivity.getApp().getState().chats.value.get(), (Boolean) newChatActivity.getApp().getState().showArchived.value.get());
                break;
            default:
                FoundUser foundUser = (FoundUser) obj;
                int defaultIndexForUser = NewChatActivity.DEFAULT_INDEX;
                foundUser.getClass();
                ay activeJob = newChatActivity.activeJob;
                // A new job starts only when none is active, so repeated picks while one runs are
                // ignored.
                if (activeJob == null || !activeJob.isActive()) {
                    newChatActivity.activeJob = vw.w(x5.x(newChatActivity), null, null, new AsyncTaskRunner(newChatActivity, foundUser, null, (byte) 16), 3);
                }
                break;
        }
        return unit;
    }
}
