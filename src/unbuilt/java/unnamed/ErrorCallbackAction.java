/*
 * Task that calls c() on its l11 target and returns do1.a; the argument passed to invoke is
 * ignored.
 */
package unnamed;

public final class ErrorCallbackAction implements DbTask {
    public final byte kind;
    public final l11 target;

    public ErrorCallbackAction(l11 a, byte b) {
        this.kind = b;
        this.target = a;
    }

    @Override // unnamed.DbTask
    public final Object invoke(Object obj) {
        byte b = this.kind;
        l11 target = this.target;
        // Both branches make the same call, so kind does not change the result.
        switch (b) {
            case 0:
                target.c();
                return do1.a;
            default:
                target.c();
                return do1.a;
        }
    }
}
