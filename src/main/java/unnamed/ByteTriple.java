/*
 * Stores a tag and two ints narrowed to bytes, keeping only the low eight bits of each int.
 */
package unnamed;

public final class ByteTriple {
    public final byte tag;
    public final byte first;
    public final byte second;

    public ByteTriple(int first, int second, byte tag) {
        this.tag = tag;
        this.first = (byte) first;
        this.second = (byte) second;
    }
}
