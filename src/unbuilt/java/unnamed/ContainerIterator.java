/*
 * One iterator class covering several container types. The kind byte picks the container and how
 * hasNext, next and remove treat it. Kinds 0 and 1 walk a ReadOnlyList and an Object[], and kind 2
 * counts down over an ElementDescriptor. Kinds 3 to 6 box elements of byte, int, long and short
 * arrays into unsigned wrappers. Any other kind walks a ViewGroup's children. Only the ViewGroup
 * kind supports remove.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ContainerIterator implements Iterator, ReadOnlyMarker {
    public final Object container;
    public int index;
    /**
     * 0 is ReadOnlyList, 1 is Object[], 2 is ElementDescriptor, 3 to 6 are byte[], int[], long[]
     * and short[], and any other value is ViewGroup.
     */
    public final byte kind;

    /**
     * Here index holds the number of elements still to return rather than a position, which is why
     * hasNext for kind 2 tests index > 0.
     */
    public ContainerIterator(ElementDescriptor descriptor) {
        this.kind = (byte) 2;
        this.container = descriptor;
        this.index = descriptor.elementCount();
    }

    /**
     * index starts at 0; container must match kind, or the first cast in hasNext or next throws
     * ClassCastException.
     */
    public ContainerIterator(Object container, byte kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index < ((ReadOnlyList) this.container).getSize();
            case 1:
                return this.index < ((Object[]) this.container).length;
            case 2:
                return this.index > 0;
            case 3:
                return this.index < ((byte[]) this.container).length;
            case 4:
                return this.index < ((int[]) this.container).length;
            case 5:
                return this.index < ((long[]) this.container).length;
            case 6:
                return this.index < ((short[]) this.container).length;
            default:
                // Any kind outside 0 to 6 is treated as a ViewGroup, so the child count is read on
                // every call and reflects children added or removed meanwhile.
                return this.index < ((ViewGroup) this.container).getChildCount();
        }
    }

    @Override
    public final Object next() {
        long[] longs;
        int[] ints;
        short[] shorts;
        byte[] bytes;
        switch (this.kind) {
            case 0:
                if (hasNext()) {
                    ReadOnlyList list = (ReadOnlyList) this.container;
                    int listIndex = this.index;
                    this.index = listIndex + 1;
                    return list.get(listIndex);
                }
                throw new NoSuchElementException();
            case 1:
                // Advances first and rolls back on ArrayIndexOutOfBoundsException, so the iterator
                // stays at the end and each later call throws NoSuchElementException again.
                try {
                    Object[] objArr = (Object[]) this.container;
                    int arrayIndex = this.index;
                    this.index = arrayIndex + 1;
                    return objArr[arrayIndex];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
            case 2:
                ElementDescriptor pathCollection = (ElementDescriptor) this.container;
                int remaining = this.index;
                this.index = remaining - 1;
                // Turns the remaining count into a forward position. With 3 elements, index 3
                // gives elementAt(0), then index 2 gives elementAt(1), then index 1 gives
                // elementAt(2). No bounds check is made, so callers must test hasNext first.
                return pathCollection.elementAt(pathCollection.elementCount() - remaining);
            case 3:
                bytes = (byte[]) this.container;
                int byteIndex = this.index;
                // index advances only for an in-range element; past the end, the
                // NoSuchElementException message is the offending index.
                if (byteIndex < bytes.length) {
                    this.index++;
                    byte byteValue = bytes[byteIndex];
                    return new UnsignedByte(byteValue);
                }
                throw new NoSuchElementException(String.valueOf(byteIndex));
            case 4:
                ints = (int[]) this.container;
                int intIndex = this.index;
                if (intIndex < ints.length) {
                    this.index++;
                    int intValue = ints[intIndex];
                    return new UnsignedInt(intValue);
                }
                throw new NoSuchElementException(String.valueOf(intIndex));
            case 5:
                longs = (long[]) this.container;
                int longIndex = this.index;
                if (longIndex < longs.length) {
                    this.index++;
                    long longValue = longs[longIndex];
                    return new UnsignedLong(longValue);
                }
                throw new NoSuchElementException(String.valueOf(longIndex));
            case 6:
                shorts = (short[]) this.container;
                int shortIndex = this.index;
                if (shortIndex < shorts.length) {
                    this.index++;
                    short shortValue = shorts[shortIndex];
                    return new UnsignedShort(shortValue);
                }
                throw new NoSuchElementException(String.valueOf(shortIndex));
            default:
                // getChildAt returns null for a position outside the group, and that becomes
                // IndexOutOfBoundsException; index is still advanced in that case.
                View childAt = ((ViewGroup) this.container).getChildAt(this.index);
                this.index++;
                if (childAt != null) {
                    return childAt;
                }
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 3:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 4:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 5:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 6:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                // Steps index back to the child last returned and removes it. If next had returned
                // child 2, leaving index 3, index becomes 2 and the former child 3 moves into slot
                // 2, which is the next one returned.
                ViewGroup viewGroup = (ViewGroup) this.container;
                int i = this.index - 1;
                this.index = i;
                viewGroup.removeViewAt(i);
                return;
        }
    }

    /**
     * Shorthand for kind 1; a null array is rejected with NullPointerException.
     */
    public ContainerIterator(Object[] items) {
        this.kind = (byte) 1;
        items.getClass();
        this.container = items;
    }
}
