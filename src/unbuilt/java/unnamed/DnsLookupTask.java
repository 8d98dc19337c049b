/*
 * Background task that runs one DNS lookup for the request's host and then moves the shared state
 * from a waiting value to LookupMarker.finished. The state starts at LookupMarker.initial. The
 * move happens whether the lookup returns or throws UnknownHostException. The lookup's result is
 * not kept, and resolve returns -1 on both paths.
 */
package unnamed;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

public final class DnsLookupTask extends BackgroundTask {
    public final DnsResolver resolver;
    public final HostRequest request;
    public final AtomicReference state;

    public DnsLookupTask(TaskScope scope, DnsResolver resolver, HostRequest request) {
        // The task is named after the host with " dns" appended.
        super(request.host.concat(" dns"), false);
        this.resolver = resolver;
        this.request = request;
        this.state = new AtomicReference(LookupMarker.initial);
    }

    // Moves a waiting state to finished, whether or not the host resolved.
    @Override
    public final long resolve() {
        LookupMarker result = LookupMarker.finished;
        AtomicReference state = this.state;
        String hostName = this.request.host;
        try {
            // Lets the catch below compile; the lookup may throw it undeclared.
            if (false) {
                throw (UnknownHostException) null;
            }
            this.resolver.lookup(hostName);
            // Compare-and-set loop: if the state is no longer a WaitingLookup there is nothing to
            // do; otherwise retry until the swap succeeds, and if another thread changes the state
            // first, re-read it and check again.
            while (true) {
                Object expect = state.get();
                LookupState cur = (LookupState) expect;
                // getClass makes a null state throw NullPointerException, so state must never hold
                // null.
                cur.getClass();
                if (!(cur instanceof WaitingLookup)) {
                    return -1L;
                }
                do {
                    if (state.compareAndSet(expect, result)) {
                        return -1L;
                    }
                } while (state.get() == expect);
            }
        } catch (UnknownHostException e) {
            // Same loop after a failed lookup, so an unresolvable host still finishes a waiting
            // state.
            while (true) {
                Object expect = state.get();
                LookupState cur = (LookupState) expect;
                cur.getClass();
                if (!(cur instanceof WaitingLookup)) {
                    return -1L;
                }
                do {
                    if (state.compareAndSet(expect, result)) {
                        return -1L;
                    }
                } while (state.get() == expect);
            }
        }
    }
}
