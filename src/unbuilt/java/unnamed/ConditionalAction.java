/*
 * Callback that passes a ChatsUiState to AppState.updateUiState only while AppState.isActive
 * reports the stored record active, always returning bz0.a. Every mode reaches the same guarded
 * update.
 */
package unnamed;

public final class ConditionalAction implements ChatActionCallback2 {

    public final AppState element;
    public final StoredSessionRecord idx;

    public ConditionalAction(AppState element, StoredSessionRecord record, byte type) {
        this.mode = type;
        this.element = element;
        this.idx = record;
    }

    @Override
    public final Object invoke(Object p1) {
        byte mode = this.mode;
        bz0 unit = bz0.a;
        StoredSessionRecord idx = this.idx;
        AppState element = this.element;
        ChatsUiState state = (ChatsUiState) p1;
        // Modes 0, 1 and 2 call state.getClass() first, which throws NullPointerException on a
        // null state; other modes skip that check.
        switch (mode) {
            case 0:
                state.getClass();
                if (element.isActive(idx)) {
                    element.updateUiState(state);
                }
                return unit;
            case 1:
                state.getClass();
                break;
            case 2:
                state.getClass();
                break;
            default:
                if (element.isActive(idx)) {
                    element.updateUiState(state);
                }
                return unit;
        }

        if (element.isActive(idx)) {
            element.updateUiState(state);
        }
        return unit;
    }

    public final byte mode;
}
