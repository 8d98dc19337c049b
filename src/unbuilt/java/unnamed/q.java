/*
 * Its n method stores the value it receives in g, sets the top bit of i, then calls f(null, this)
 * on h and returns what f returns.
 */
package unnamed;

public final class q extends vl {
    public int i;
    public q81 f;
    public Object g;
    public final aj0 h;

    public q(aj0 owner, tl completion) {
        super(completion);
        this.h = owner;
    }

    @Override
    public final Object n(Object result) {
        this.g = result;
        this.i |= 0x80000000;
        return this.h.f(null, this);
    }
}
