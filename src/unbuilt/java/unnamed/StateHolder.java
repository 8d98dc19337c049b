/*
 * Shared single instance holding a mutable counter and a value store.
 */
package unnamed;

public final class StateHolder {
    public static final StateHolder INSTANCE = new StateHolder();
    public int count;
    public final ValueStore store = new ValueStore();
}
