package unnamed;

import org.miledex.android.ui.NewChatActivity;

/**
 * Re-renders chats with the latest of both inputs. Mode 0 receives a chat event and any other mode
 * receives the flag, while the missing value is read from viewModel's state.
 */
public final class ChatActionCallback implements ActionHandler {
    public final NewChatActivity activity;
    public final AppState viewModel;
    public final byte mode;

    public ChatActionCallback(NewChatActivity activity, AppState viewModel, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Continuation continuation, Object latestChatEvent) {
        switch (this.mode) {
            case 0: {
                ChatEvent event = (ChatEvent) latestChatEvent;
                // Unboxing throws if the flag state holds null.
                boolean processed = (Boolean) viewModel.flagState.state.getValue();
                activity.renderChats(event, processed);
                return Unit.INSTANCE;
            }
            default: {
                boolean processed = (Boolean) latestChatEvent;
                ChatEvent event = (ChatEvent) viewModel.chatEventState.state.getValue();
                activity.renderChats(event, processed);
                return Unit.INSTANCE;
            }
        }
    }
}
