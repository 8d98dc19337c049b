/*
 * Writes and finds keyed sections in an Android Parcel, where each section starts with an int size
 * and then its int key. h(key) closes the previous section by patching its size slot and then
 * opens a new one. e(key) scans forward from position toward endPosition, reading headers until it
 * finds the key or passes it. a() creates a nested writer on the same parcel that shares the v3
 * objects and starts at the current data position.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelSectionWriter extends v01 {
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String indent;
    public int position;
    public final SparseIntArray offsets = new SparseIntArray();
    public int currentKey = -1;
    public int nextKey = -1;

    public ParcelSectionWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new v3(), new v3(), new v3());
    }

    public ParcelSectionWriter(Parcel parcel, int startPosition, int endPosition, String indent, v3 a, v3 b, v3 c) {
        super(a, b, c);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    @Override
    public final ParcelSectionWriter a() {
        int subStartPosition = this.parcel.dataPosition();
        // If this writer has not yet advanced, the child keeps this writer's end. Otherwise the
        // child ends at the current scan position.
        int subEndPosition = this.position == this.startPosition ? this.endPosition : this.position;
        String subIndent = this.indent + "  ";
        return new ParcelSectionWriter(this.parcel, subStartPosition, subEndPosition, subIndent, this.a, this.b, this.c);
    }

    @Override
    public final boolean e(int key) {
        while(true) {
            while(this.position < this.endPosition) {
                if (this.nextKey == key) {
                    return true;
                }

                // Keys are compared as decimal strings, so 10 sorts before 9. The initial nextKey
                // of -1 gives "-1", which sorts before "5" because '-' precedes digits, so the
                // first header is read.
                if (String.valueOf(this.nextKey).compareTo(String.valueOf(key)) <= 0) {
                    this.parcel.setDataPosition(this.position);
                    // Each header is a size and then a key. position advances by the size, which,
                    // as h writes it, covers the whole section including the header.
                    int size = this.parcel.readInt();
                    this.nextKey = this.parcel.readInt();
                    this.position += size;
                } else {
                    return false;
                }
            }

            return this.nextKey == key;
        }
    }

    @Override
    public final void h(int key) {
        int writeOffset;
        // currentKey stays -1 until the first call, so the first call has no earlier section to
        // patch.
        if (this.currentKey >= 0) {
            writeOffset = this.offsets.get(this.currentKey);
            int currentOffset = this.parcel.dataPosition();
            this.parcel.setDataPosition(writeOffset);
            // The size is the distance from the start of the size slot. For example, a slot at 100
            // with data now at 140 gives 40, header included.
            this.parcel.writeInt(currentOffset - writeOffset);
            this.parcel.setDataPosition(currentOffset);
        }

        this.currentKey = key;
        this.offsets.put(key, this.parcel.dataPosition());
        // The 0 is a placeholder size, patched by the next call to h.
        this.parcel.writeInt(0);
        this.parcel.writeInt(key);
    }
}
