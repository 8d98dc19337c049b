/*
 * Handles lifecycle events passed to f. The event equal to scope starts a coroutine through vw.w
 * with a GroupInfoCoroutine and stores it in jobHolder.b. The event equal to stopScope calls
 * v(null) on the stored job and clears the holder.
 */
package unnamed;

public final class LifecycleObserverImpl implements j00 {
    public final g00 scope;
    public final cj0 jobHolder;
    public final ke dispatcher;
    public final g00 stopScope;
    public final c7 closer;
    public final e70 provider;
    public final nr callback;

    public LifecycleObserverImpl(g00 scope, cj0 jobHolder, ke dispatcher, g00 stopScope, c7 closer, e70 provider, nr callback) {
        this.scope = scope;
        this.jobHolder = jobHolder;
        this.dispatcher = dispatcher;
        this.stopScope = stopScope;
        this.closer = closer;
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public final void f(l00 source, g00 event) {
        if (event == this.scope) {
            this.jobHolder.b = vw.w(this.dispatcher, null, null, new GroupInfoCoroutine(provider, callback, null, (byte) 2), 3);
            return;
        } else if (event == this.stopScope) {
            sx currentJob = (sx) this.jobHolder.b;
            if (currentJob != null) {
                currentJob.v(null);
            }
            // Clearing the holder makes a second stop without a new start a no-op.
            this.jobHolder.b = null;
        }

        // The start branch returns early and skips this check. If stopScope is ON_DESTROY, the job
        // is stopped first and then closer.f runs.
        if (event == g00.ON_DESTROY) {
            this.closer.f(bz0.a);
        }
    }
}
