/*
 * Extends gs0 with overrides of a, c, r, t and v that all throw IllegalStateException, so any call
 * reaching this delegate fails at once instead of doing nothing.
 */
package unnamed;

public final class NopDelegate extends gs0 {
    @Override
    public final void a(vf1 ctx) {
        // getClass() on a null ctx throws NullPointerException first, so a null argument surfaces
        // as that exception rather than the IllegalStateException.
        ctx.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void c(vf1 ctx) {
        ctx.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void r(vf1 ctx) {
        ctx.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final void t(vf1 ctx) {
        ctx.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    @Override
    public final v71 v(vf1 ctx) {
        ctx.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public NopDelegate(int number, String first, String second) {
        super(number, first, second);
    }
}
