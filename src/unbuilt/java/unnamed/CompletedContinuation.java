/*
 * Holds a result together with a cancel handler, a cancellation callback, an idempotent-resume
 * token and a cancel cause as one value. A mask constructor and a static copy choose between given
 * and default or kept fields by bits in a mask. equals, hashCode and toString cover all five
 * fields.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CompletedContinuation {
    public final Object result;
    public final CompletionHandler3 cancelHandler;
    public final CancelCallback onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    public CompletedContinuation(
            Object result,
            CompletionHandler3 cancelHandler,
            CancelCallback onCancellation,
            Object idempotentResume,
            Throwable cancelCause
    ) {
        super();
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * Mask bits 2, 4 and 0x10 set cancelHandler, onCancellation and cancelCause to null.
     * idempotentResume is always null here, and result is always kept.
     */
    public CompletedContinuation(
            Object result,
            CompletionHandler3 cancelHandler,
            CancelCallback onCancellation,
            CancellationException cancelCause,
            int defaultsMask
    ) {
        this(result,
                (defaultsMask & 2) != 0 ? null : cancelHandler,
                (defaultsMask & 4) != 0 ? null : onCancellation,
                null,
                (defaultsMask & 0x10) != 0 ? null : cancelCause);
    }

    /**
     * The mask works the other way round from the constructor: a set bit keeps the field of copy,
     * and a clear bit takes the argument. With mask 2, cancelHandler is kept and cancelCause comes
     * from the argument. With mask 0x12 the new object equals copy field for field. result,
     * onCancellation and idempotentResume are always copied.
     */
    public static CompletedContinuation copy(
            CompletedContinuation copy, CompletionHandler3 cancelHandler,
            CancellationException cancelCause, int defaultsMask
    ) {
        return new CompletedContinuation(
                copy.result, (defaultsMask & 2) != 0 ? copy.cancelHandler : cancelHandler,
                copy.onCancellation,
                copy.idempotentResume,
                (defaultsMask & 0x10) != 0 ? copy.cancelCause : cancelCause
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation sameData = ((CompletedContinuation) other);
        if (!Intrinsics.areEqual(this.result, sameData.result)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cancelHandler, sameData.cancelHandler)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, sameData.onCancellation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idempotentResume, sameData.idempotentResume)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cancelCause, sameData.cancelCause)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object result = this.result;
        CompletionHandler3 cancelHandler = this.cancelHandler;
        CancelCallback onCancellation = this.onCancellation;
        Object keys = this.idempotentResume;
        Throwable throwable = this.cancelCause;
        // Each null field adds 0, and each running sum is multiplied by 31 before the next field
        // is added; the fields are the five that equals compares.
        int hash = (result == null ? 0 : result.hashCode()) * 31;
        hash = (hash + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        hash = (hash + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
        hash = (hash + (keys == null ? 0 : keys.hashCode())) * 31;
        return hash + (throwable == null ? 0 : throwable.hashCode());
    }

    @Override
    public String toString() {
        // Prints fields as name=value in declaration order; a null field prints as null.
        return String.valueOf(
                new StringBuilder("CompletedContinuation(").append("result=")
                        .append(this.result)
                        .append(", cancelHandler=")
                        .append(this.cancelHandler)
                        .append(", onCancellation=")
                        .append(this.onCancellation)
                        .append(", idempotentResume=")
                        .append(this.idempotentResume)
                        .append(", cancelCause=")
                        .append(this.cancelCause)
                        .append(")")
        );
    }
}
