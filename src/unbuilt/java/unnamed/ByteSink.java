/*
 * Declares a closeable, flushable destination that is written through writeBuffer with a byte
 * count and a b9 source.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface ByteSink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    nl1 timeout();

    void writeBuffer(long byteCount, b9 source);
}
