/*
 * Stream source that remembers reaching the end of input, so finish(StreamStatus.EOF) runs only on
 * the first -1 from the base read and later reads return -1 at once. Closing before the end of
 * input finishes with StreamMode.f instead, and closing twice does nothing.
 */
package unnamed;

public final class EofAwareSource extends StreamSourceBase {
    public boolean eofReached;

    public EofAwareSource(StreamMode mode, Request2 request) {
        super(mode, request);
    }

    @Override
    public final long read(long byteCount, Buffer2 buffer) {
        buffer.getClass();
        if (byteCount < 0) {
            Logger2.f(HashHelper.h(byteCount, "byteCount < 0: "));
            return 0L;
        }
        if (!this.closed) {
            if (this.eofReached) {
                return -1L;
            }
            long read = super.read(byteCount, buffer);
            if (read == -1) {
                this.eofReached = true;
                finish(StreamStatus.EOF);
                return -1L;
            }
            return read;
        }
        Logger2.t("closed");
        return 0L;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        if (!this.eofReached) {
            finish(StreamMode.f);
        }
        this.closed = true;
    }
}
