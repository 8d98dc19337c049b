/*
 * Random-access window over another u list, starting at offset and holding size elements; each
 * read is translated to the backing list.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends u implements RandomAccess {
    public final u list;
    public final int offset;
    public final int size;

    public SubList(u list, int fromIndex, int toIndex) {
        super(0);
        this.list = list;
        this.offset = fromIndex;
        // The range is checked against the backing list's size before size is computed.
        cm0.d(fromIndex, toIndex, list.a());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int a() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        int size = this.size;
        if (index < 0 || index >= size) {
            // Bounds are checked against this window's size, not the backing list's.
            throw new IndexOutOfBoundsException(Strings.indexOutOfBounds(index, size, "index: ", ", size: "));
        }
        return this.list.get(this.offset + index);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        cm0.d(fromIndex, toIndex, this.size);
        int offset = this.offset;
        // Nested windows point at the original list with offsets added, so wrappers never chain.
        // For example, offset 3 with subList(1, 4) covers backing indices 4 to 7.
        return new SubList(this.list, fromIndex + offset, offset + toIndex);
    }
}
