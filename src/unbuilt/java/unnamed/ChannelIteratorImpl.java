/*
 * Iterates a ChannelBuffer: hasNext2 claims the next receive index, reads that slot and caches the
 * element in pendingValue, and next hands the cached element back once. pendingValue holds the
 * g9.p marker when nothing has been fetched, the g9.l marker after a closed channel, or a real
 * element, so hasNext2 must run before every next. When the slot is still empty, hasNext2
 * registers this iterator as the slot's waiter and keeps the continuation in cont. That
 * continuation is later resumed with TRUE, FALSE or an ErrorResult.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelIteratorImpl implements sr1 {
    public final ChannelBuffer channel;
    /**
     * Set only on the suspending path of hasNext2, and cleared before this class resumes the
     * continuation.
     */
    public SuspendableContinuation cont;
    public Object pendingValue;

    public ChannelIteratorImpl(ChannelBuffer channel) {
        this.channel = channel;
        this.pendingValue = g9.p;
    }

    @Override // unnamed.sr1
    public final void a(s91 segment, int index) {
        SuspendableContinuation currentCont = this.cont;
        if (currentCont != null) {
            currentCont.a(segment, index);
        }
    }

    public final Object hasNext2(tl continuation) {
        Object obj = this.pendingValue;
        ImageRequest2 noResult = g9.p;
        boolean z = true;
        // A fetch is needed when nothing is cached or the last fetch saw a closed channel; a
        // cached element returns true at once.
        if (obj == noResult || obj == g9.l) {
            AtomicReferenceFieldUpdater segmentUpdater = ChannelBuffer.i;
            ChannelBuffer channel = this.channel;
            gf gfVar = (gf) segmentUpdater.get(channel);
            while (true) {
                if (channel.u()) {
                    this.pendingValue = g9.l;
                    Throwable closeCause = channel.l();
                    if (closeCause != null) {
                        int mode = be1.a;
                        // A closed channel with a cause rethrows that cause; without a cause,
                        // hasNext2 returns false.
                        throw rethrow(closeCause);
                    }
                    z = false;
                    break;
                }
                long j = ChannelBuffer.e.getAndIncrement(channel);
                long j2 = g9.b;
                // The global receive index j splits into a segment number and a slot; for example,
                // with a segment size of 32, index 70 maps to segment 2, slot 6.
                long segmentIndex = j / j2;
                int offsetInSegment = (int) (j % j2);
                gf segment;
                if (gfVar.d != segmentIndex) {
                    segment = channel.h(segmentIndex, gfVar);
                    if (segment == null) {
                        continue;
                    }
                } else {
                    segment = gfVar;
                }
                // The first attempt passes no waiter, so an empty slot yields g9.n instead of
                // registering anything.
                Object result2 = channel.E(segment, offsetInSegment, j, null);
                ImageRequest2 storedResult = g9.m;
                if (result2 != storedResult) {
                    ImageRequest2 retryResult = g9.o;
                    if (result2 == retryResult) {
                        // A retry result calls b() on the segment only for indices below
                        // channel.q(), then the loop claims a fresh index.
                        if (j < channel.q()) {
                            segment.b();
                        }
                        gfVar = segment;
                        continue;
                    }
                    if (result2 == g9.n) {
                        // For an empty slot, a continuation is built from the caller's and E runs
                        // again, this time with this iterator as the waiter.
                        SuspendableContinuation suspendCont = DimenUtils.F(CoroutineHelpers.l(continuation));
                        suspend:
                        {
                            try {
                                this.cont = suspendCont;
                                Object result = channel.E(segment, offsetInSegment, j, this);
                                if (result == storedResult) {
                                    a(segment, offsetInSegment);
                                } else {
                                    if (result == retryResult) {
                                        if (j < channel.q()) {
                                            segment.b();
                                        }
                                        gf gfVar3 = (gf) ChannelBuffer.i.get(channel);
                                        // The same claim-and-read loop as above, but each attempt
                                        // registers this iterator as waiter, and a g9.n result is
                                        // an error.
                                        while (true) {
                                            if (channel.u()) {
                                                SuspendableContinuation suspendCont2 = this.cont;
                                                this.cont = null;
                                                this.pendingValue = g9.l;
                                                Throwable closeCause2 = channel.l();
                                                if (closeCause2 == null) {
                                                    // A closed channel without a cause resumes with
                                                    // FALSE; with a cause, the continuation gets an
                                                    // ErrorResult that wraps it.
                                                    suspendCont2.h(Boolean.FALSE);
                                                    break suspend;
                                                }
                                                suspendCont2.h(new ErrorResult(closeCause2));
                                                break suspend;
                                            }
                                            long j4 = ChannelBuffer.e.getAndIncrement(channel);
                                            long j5 = g9.b;
                                            long i2 = j4 / j5;
                                            int i1 = (int) (j4 % j5);
                                            if (gfVar3.d != i2) {
                                                gf findSegmentReceive2 = channel.h(i2, gfVar3);
                                                if (findSegmentReceive2 == null) {
                                                    continue;
                                                }
                                                gfVar3 = findSegmentReceive2;
                                            }
                                            Object result4 = channel.E(gfVar3, i1, j4, this);
                                            if (result4 == g9.m) {
                                                a(gfVar3, i1);
                                                break suspend;
                                            }
                                            if (result4 == g9.o) {
                                                if (j4 < channel.q()) {
                                                    gfVar3.b();
                                                }
                                                continue;
                                            }
                                            if (result4 == g9.n) {
                                                throw new IllegalStateException("unexpected");
                                            }
                                            gfVar3.b();
                                            this.pendingValue = result4;
                                            break;
                                        }
                                    } else {
                                        segment.b();
                                        this.pendingValue = result;
                                    }
                                    this.cont = null;
                                    suspendCont.l(Boolean.TRUE, null);
                                }
                            } catch (Throwable t) {
                                // Any failure while registering calls D() on the continuation
                                // before the throwable is rethrown.
                                suspendCont.D();
                                throw t;
                            }
                        }
                        // On this path the caller gets u() of the continuation instead of a
                        // boolean.
                        return suspendCont.u();
                    }
                    // Any other result is the element itself: b() is called on the segment and the
                    // element is cached for next.
                    segment.b();
                    this.pendingValue = result2;
                    break;
                }
                // Reached only when the no-waiter attempt returns g9.m, which this path treats as
                // impossible.
                qx.m("unreachable");
                return null;
            }
        }
        return z;
    }

    public final Object next() {
        Object obj = this.pendingValue;
        ImageRequest2 noResult = g9.p;
        // Hands out the cached element once and resets the cache, so a second next without
        // hasNext2 reaches the error below.
        if (obj != noResult) {
            this.pendingValue = noResult;
            if (obj == g9.l) {
                Throwable receiveError = this.channel.m();
                int mode = be1.a;
                // A cached closed marker makes next throw the channel's m() throwable.
                throw rethrow(receiveError);
            }
            return obj;
        }
        qx.m("`hasNext()` has not been invoked");
        return null;
    }

    // Throws any throwable without a checked-exception declaration.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
