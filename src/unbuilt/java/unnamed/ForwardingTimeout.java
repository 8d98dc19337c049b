/*
 * Timeout that passes every call straight to a delegate Timeout and returns the delegate's
 * results, so its behaviour can be switched by reassigning the public delegate field.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public final class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        super();
        delegate.getClass();
        this.delegate = delegate;
    }

    public final Timeout a() {
        return this.delegate.a();
    }

    public final Timeout b() {
        return this.delegate.b();
    }

    public final long c() {
        return this.delegate.c();
    }

    public final Timeout d(long value) {
        return this.delegate.d(value);
    }

    public final boolean e() {
        return this.delegate.e();
    }

    public final void f() throws InterruptedIOException {
        this.delegate.f();
    }

    public final Timeout g(long timeout) {
        // This statement has no effect on the value passed on; timeout reaches the delegate
        // unchanged, with no unit conversion.
        TimeUnit.MILLISECONDS.getClass();
        return this.delegate.g(timeout);
    }
}
