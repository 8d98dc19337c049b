/*
 * Thunk that reports whether the chat matches the given message, using the mode fixed at
 * construction. For modes 1, 2, 3, 6 and 7 the chat must also not be locked; every other mode
 * checks only the match.
 */
package unnamed;

public final class ConditionCheck
implements Thunk {
    public final byte mode;
    public final AppState chat;
    public final MediaRef message;

    public ConditionCheck(AppState appState, MediaRef mediaRef, byte mode) {
        this.mode = mode;
        this.chat = appState;
        this.message = mediaRef;
    }

    @Override
    public final Object invoke() {
        AppState appState = this.chat;
        switch (this.mode) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                // matches runs first, so locked is read only for a matching message.
                return appState.matches(this.message) && !appState.locked;
            default:
                return appState.matches(this.message);
        }
    }
}
