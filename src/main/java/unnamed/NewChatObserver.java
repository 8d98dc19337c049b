package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import org.miledex.android.ui.NewChatActivity;

/**
 * Re-renders chats with the latest of both inputs. Mode 0 receives a chat event and any other mode
 * receives the flag, while the missing value is read from viewModel's state.
 */
public final class NewChatObserver implements FlowCollector {
    public final NewChatActivity activity;
    public final Session viewModel;
    public final byte mode;

    public NewChatObserver(NewChatActivity activity, Session viewModel, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public Object emit(Object latestChatEvent, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                ContactsState event = (ContactsState) latestChatEvent;
                boolean processed = viewModel.isOnline();
                activity.renderChats(event, processed);
                return Unit.INSTANCE;
            }
            default: {
                boolean processed = latestChatEvent != ConnectivityState.NONE;
                ContactsState event = viewModel.getContactsState().getValue();
                activity.renderChats(event, processed);
                return Unit.INSTANCE;
            }
        }
    }
}
