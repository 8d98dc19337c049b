/*
 * Supplies a value from AppState chosen by kind. Kinds 0 and 1 return the session, kind 2 reads
 * busy under AppState.lock, and kind 3 returns statusFlag. Every other kind value, 4 to 16 and all
 * others in the byte range including negatives, returns whether connectivity is in any state but
 * NONE. All results except the session are boxed Booleans.
 */
package unnamed;

public final class ConditionSupplier implements Lock {
    public final byte kind;
    public final AppState state;

    @Override
    public final Object get() {
        byte b = this.kind;
        boolean z2 = false;
        AppState appState = this.state;
        switch (b) {
            case 0:
                return appState.session;
            case 1:
                return appState.session;
            case 2:
                // Reading busy under the lock sees the latest value written by other code that
                // synchronizes on AppState.lock.
                synchronized (appState.lock) {
                    z2 = appState.busy;
                }
                return Boolean.valueOf(z2);
            case 3:
                // statusFlag is read directly, without taking the lock that kind 2 uses.
                return Boolean.valueOf(appState.statusFlag);
            case 4:
                // True for any connectivity state except NONE; each case from 4 to 16 and the
                // default repeat this test, so those kinds give the same result.
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 5:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 6:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 7:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 8:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 9:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 10:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 11:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 12:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 13:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 14:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 15:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 16:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            default:
                if (appState.connectivity.state.getValue() != ConnectionState.NONE) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
        }
    }

    /**
     * Parameters come as state, then kind.
     */
    public ConditionSupplier(AppState appState, byte b) {
        this.kind = b;
        this.state = appState;
    }
}
