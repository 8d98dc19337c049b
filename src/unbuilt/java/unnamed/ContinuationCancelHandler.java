/*
 * Handles cancellation of the job in flow. It first gets a cause from flow.t. When flow.A() holds,
 * it races to store that cause in a volatile slot of the object in flow.e, at offset uk.i, using
 * Unsafe compare-and-swap. Afterwards it may call flow.q with the cause, and flow.r when A() is
 * false.
 */
package unnamed;

import sun.misc.Unsafe;

public final class ContinuationCancelHandler extends vx {
    public final c7 flow;

    public ContinuationCancelHandler(c7 flow) {
        this.flow = flow;
    }

    @Override
    public final void n(Throwable cause) {
        Throwable cancellationCause = this.flow.t(l());
        if (this.flow.A()) {
            // hand the cause over to the reusable dispatched continuation
            uk stateRepresentation = (uk) this.flow.e;
            long valueOffset = uk.i;
            retry:
            while (true) {
                // If the slot holds vw.d, it is swapped for the cause and the method returns. If
                // it holds any non-throwable value, it is swapped for null and the loop exits to
                // the code below. If it already holds a throwable, the method returns at once.
                Object currentState = y3.a.getObjectVolatile(stateRepresentation, valueOffset);
                x0 stateRepresentation2 = vw.d;
                if (vw.d(currentState, stateRepresentation2)) {
                    Unsafe atomicBackend = y3.a;
                    // Each inner loop retries the swap only while the slot still holds the value
                    // first read; once the slot changes, the outer loop reads it again and picks
                    // the case anew.
                    do {
                        if (atomicBackend.compareAndSwapObject(stateRepresentation, uk.i, stateRepresentation2, cancellationCause)) {
                            return;
                        }
                    } while (atomicBackend.getObjectVolatile(stateRepresentation, valueOffset) == stateRepresentation2);
                } else if (!(currentState instanceof Throwable)) {
                    Unsafe atomicBackend2 = y3.a;
                    do {
                        if (atomicBackend2.compareAndSwapObject(stateRepresentation, uk.i, currentState, null)) {
                            break retry;
                        }
                    } while (atomicBackend2.getObjectVolatile(stateRepresentation, valueOffset) == currentState);
                } else {
                    return;
                }
            }
        }
        // Reached only when A() is false or the slot held a non-throwable value that was cleared.
        this.flow.q(cancellationCause);

        if (!this.flow.A()) {
            this.flow.r();
        }
    }
}
