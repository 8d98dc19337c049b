/*
 * Cancellation exception with a fixed message that carries the signal object it was created with.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortedException extends CancellationException {
    /**
     * Because the field is transient, Java serialization of the exception leaves the signal out.
     */
    public final transient SuspendActionHandler flowSignal;

    public FlowAbortedException(SuspendActionHandler flowSignal) {
        super("Flow was aborted, no more elements needed");
        this.flowSignal = flowSignal;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Installs an empty trace instead of capturing the stack, so creating and throwing this
        // exception skips the cost of walking the stack.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
