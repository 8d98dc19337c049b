/*
 * Holds a version number, a payload byte array and a compressed flag in final fields; the array is
 * stored as passed, not copied.
 */
package unnamed;

public final class ByteBundle {
    public final int version;
    public final byte[] payload;
    public final boolean compressed;

    public ByteBundle(int version, byte[] payload, boolean compressed) {
        this.version   = version;
        this.payload   = payload;
        this.compressed = compressed;
    }
}
