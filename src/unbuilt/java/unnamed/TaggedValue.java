/*
 * Pairs a ByteString payload with a kind narrowed from int to byte.
 */
package unnamed;

public final class TaggedValue {
    public final byte kind;
    public final ByteString payload;

    public TaggedValue(int kind, ByteString payload) {
        this.kind = (byte) kind;
        this.payload = payload;
    }
}
