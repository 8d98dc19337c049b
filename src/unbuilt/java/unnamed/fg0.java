/*
 * Forwards an event to b while a holds the lower of its old state and the new state, then stores
 * the new state.
 */
package unnamed;

public final class fg0 {
    public yf0 a;
    public ag0 b;

    public final void a(cg0 cg, xf0 xf) {
        yf0 state = xf.a();
        yf0 current = this.a;
        this.a = state.compareTo(current) < 0 ? state : current;
        b.e(cg, xf);
        this.a = state;
    }
}
