/*
 * Source wrapper that expects exactly byteCount bytes from the wrapped source and counts them in
 * bytesRead. c() trims each request to what remains. It throws EOFException when the stream ends
 * early and IOException when more than expected arrives. With eofAllowed it asks for one byte
 * beyond the remainder, so an over-long stream is noticed.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class FixedLengthSource extends lq {
    public final long byteCount;
    public final boolean eofAllowed;
    public long bytesRead;

    public FixedLengthSource(gq0 source, long byteCount, boolean eofAllowed) {
        super(source);
        this.byteCount = byteCount;
        this.eofAllowed = eofAllowed;
        // A negative byteCount is rejected after the fields are assigned.
        if (byteCount < 0) {
            ThrowHelpers.throwIllegalArgumentWithValue(Strings.prefixedLong(byteCount, "byteCount < 0: "));
            throw null;
        }
    }

    @Override
    public final long c(long requested, a6 sink) {
        try {
            sink.getClass();
            long received = this.bytesRead;
            long expected = this.byteCount;
            long remaining = expected - received;
            long toRead = requested;
            // remaining goes negative only after an earlier read passed byteCount.
            if (remaining < 0) {
                throw new IOException("expected " + expected + " bytes but got " + this.bytesRead);
            } else if (this.eofAllowed) {
                // The extra byte exposes surplus data. With byteCount 10 and 10 already read,
                // limit is 1, and any byte returned makes total 11.
                long limit = remaining + 1;
                if (toRead > limit) {
                    toRead = limit;
                }
            } else if (remaining == 0) {
                // Without eofAllowed, end is reported once exactly byteCount bytes are in, without
                // reading further.
                return -1;
            } else {
                if (toRead > remaining) {
                    toRead = remaining;
                }
            }
            long read = this.b.c(toRead, sink);
            if (read == -1) {
                // End of the inner stream is accepted only when nothing remained.
                if (remaining == 0) {
                    return -1;
                }
                throw new EOFException("expected " + expected + " bytes but got " + this.bytesRead);
            }
            long total = this.bytesRead + read;
            this.bytesRead = total;
            long overflow = total - expected;
            if (overflow <= 0) {
                return read;
            }
            // overflow is the surplus; with expected 10 and total 12 it is 2. keep is the sink's c
            // minus that surplus, and the sink is reworked with it before the exception is thrown.
            long keep = sink.c - overflow;
            a6 copy = new a6();
            copy.I(sink);
            sink.p(keep, copy);
            copy.D(copy.c);
            throw new IOException("expected " + expected + " bytes but got " + this.bytesRead);
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as IOException unchanged, although c() declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable pass without a throws clause at the call site.
        throw (T) thrown;
    }
}
