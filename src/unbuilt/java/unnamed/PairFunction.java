/*
 * Two-argument function whose behaviour is picked by kind. Kind 0 takes a descriptor and an
 * element index, computes a flag from two descriptor queries, stores it on the bound receiver and
 * returns it as a Boolean. Every other kind forwards the receiver and both arguments to cm0.f.
 */
package unnamed;

public final class PairFunction extends xr implements nr {
    public final byte kind;

    public PairFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        ty marker;
        switch (this.kind) {
            case 0:
                zo0 descriptor = (zo0) obj;
                int intValue = ((Number) obj2).intValue();
                descriptor.getClass();
                marker = (ty) this.c;
                marker.getClass();
                boolean absent = false;
                // The flag is true only when k(index) is false and the element descriptor's h() is
                // true.
                if (!descriptor.k(intValue) && descriptor.j(intValue).h()) {
                    absent = true;
                }
                marker.b = absent;
                return Boolean.valueOf(absent);
            case 1:
                return cm0.f((am0) this.c, (jr) obj, (vd) obj2);
            default:
                return cm0.f((am0) this.c, (jr) obj, (vd) obj2);
        }
    }
}
