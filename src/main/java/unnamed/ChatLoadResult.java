package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * The photo viewer's state flow for one message (from the media cache, or one holding null),
 * handed to the task that draws it.
 */
public final class ChatLoadResult {
    public final MutableStateFlow state;

    public ChatLoadResult(MutableStateFlow state) {
        this.state = state;
    }
}
