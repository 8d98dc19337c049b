/*
 * Contract of three operations: a Throwable predicate, a combine that takes a Continuation and a
 * value, and a map.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface FlowOperator {
    boolean isRecoverable(Throwable th);

    Object combine(Continuation continuation, Object obj);

    Object map(Object obj);
}
