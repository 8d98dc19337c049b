/*
 * Implements vd with e() returning the shared EmptyContext, while f(obj) stores obj in result and
 * drops the completion reference.
 */
package unnamed;

public final class ResumableCall implements vd {
    public nz context;
    public vd completion;
    public Object result;

    @Override
    public final ae e() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public final void f(Object obj) {
        this.completion = null;
        this.result = obj;
    }
}
