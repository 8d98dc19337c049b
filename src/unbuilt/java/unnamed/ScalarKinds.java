package unnamed;

import java.util.Set;

public abstract class ScalarKinds {

    public static final Set SCALAR_KINDS;

    static {
        SCALAR_KINDS = x3.b0(new zo0[]{
                iy0.b, ny0.b, dy0.b, sy0.b
        });
    }

    /* True for an inline descriptor that is one of SCALAR_KINDS */
    public static final boolean isScalar(zo0 descriptor) {
        descriptor.getClass();
        // A null descriptor throws; f() must hold as well as membership.
        return descriptor.f() && SCALAR_KINDS.contains(descriptor);
    }
}
