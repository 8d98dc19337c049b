/*
 * Parallel fixed-size arrays of values and xj1 states, both sized by capacity, plus a filled
 * counter that starts at 0 and a zl context.
 */
package unnamed;

/**
 * Holds one value and one {@link xj1} per slot, together with a {@link zl}.
 */
public final class SlotTable {
    public final Object[] values;

    public final xj1[] states;

    public int filled;

    public final zl context;

    public SlotTable(int capacity, zl context) {
        this.context = context;
        this.values = new Object[capacity];
        this.states = new xj1[capacity];
    }
}
