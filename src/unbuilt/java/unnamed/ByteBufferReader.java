/*
 * Holds a ByteBuffer in a BuiltinSerializers subclass, passing zero to the parent constructor.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferReader extends BuiltinSerializers {
    public final ByteBuffer buffer;

    public ByteBufferReader(ByteBuffer byteBuffer) {
        super(0);
        this.buffer = byteBuffer;
    }
}
