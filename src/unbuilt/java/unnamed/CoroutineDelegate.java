/*
 * Continuation wrapper for a mutex waiter. It forwards context, cancellation and completion calls
 * to the wrapped continuation. On resume it also clears the mutex's owner field through the shared
 * field updater: resume clears the owner before resuming, while tryResume clears it only after the
 * resume attempt returns a token.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CoroutineDelegate implements CancellableContinuation, Waiter {
    public final MutexImpl owner;
    public final CancellableContinuationImpl delegate;

    public CoroutineDelegate(MutexImpl owner, CancellableContinuationImpl delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void resume(Object value, CancelCallback callback) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = MutexImpl.ownerUpdater;
        MutexImpl mutex = this.owner;
        // The owner field is cleared first. The continuation is then resumed with Unit in its own
        // resume mode, plus a cancel handler wrapping an unlocker for this mutex and waiter.
        atomicReferenceFieldUpdater.set(mutex, null);
        OwnerUnlocker unlocker = new OwnerUnlocker(mutex, this);
        CancellableContinuationImpl continuation = this.delegate;
        int mode = continuation.resumeMode;
        ResumeCancelHandler handler = new ResumeCancelHandler(unlocker, (byte) 0);
        continuation.resumeImpl(Unit.INSTANCE, mode, handler);
    }

    @Override
    public final void invokeOnCancellation(Segment segment, int index) {
        this.delegate.invokeOnCancellation(segment, index);
    }

    @Override
    public final Symbol tryResume(Object value, CancelCallback callback) {
        // The value is cast to Unit, so only Unit resumes are accepted.
        Unit unit = (Unit) value;
        MutexImpl mutex;
        ResumeCancelHandler handler = new ResumeCancelHandler(mutex = this.owner, this);
        Symbol token = this.delegate.tryResumeImpl(unit, handler);
        // The owner is cleared only when a token comes back; on null it is left as is, and null is
        // returned to the caller.
        if (token != null) {
            MutexImpl.ownerUpdater.set(mutex, null);
        }
        return token;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }

    @Override
    public final void completeResume(Object token) {
        this.delegate.completeResume(token);
    }
}
