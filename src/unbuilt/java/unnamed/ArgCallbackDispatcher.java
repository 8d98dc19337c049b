/*
 * A two-argument callback chosen by kind. Kind 0 tests one descriptor element and stores the
 * result in a ge0, and every other kind passes the bound receiver d, a collector and a
 * continuation to t71.r.
 */
package unnamed;

public final class ArgCallbackDispatcher extends v30 implements l30 {
    public final byte kind;

    @Override
    public final Object g(Object o1, Object o2) {
        Object m1 = d;
        switch (kind) {
            case (byte) 0: {
                ub1 descriptor = (ub1) o1;
                int index = ((Number) o2).intValue();
                ge0 gc = (ge0) m1;
                // True only when k(index) is false and j(index).h() is true; j is never called
                // when k is true.
                boolean marked = !descriptor.k(index) && descriptor.j(index).h();
                gc.b = marked;
                return marked;
            }
            case (byte) 1: {
                h30 collector = (h30) o1;
                tl continuation = (tl) o2;
                return t71.r((r71) m1, collector, continuation);
            }
            default: {
                h30 collector = (h30) o1;
                tl continuation = (tl) o2;
                return t71.r((r71) m1, collector, continuation);
            }
        }
    }

    public ArgCallbackDispatcher(int i, Object obj, Class cls, String string, String string2, int obj6, byte b) {
        super(i, obj, cls, string, string2, obj6);
        kind = b;

    }
}
