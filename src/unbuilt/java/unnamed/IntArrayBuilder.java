/*
 * Growable int array whose getValue copies the first size entries into an fy0.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends Counter2 {
	
	public int[] data;
	public int size;
	
	@Override
	public final Object getValue() {
		return new fy0(Arrays.copyOf(this.data, this.size));
	}

	@Override
	public final void setValue(int newCapacity) {
		int[] oldData = data;
		// Grows to the larger of the request and twice the old length. An array of length 4 asked
		// for 5 gets 8, and asked for 20 gets 20.
		if (oldData.length < newCapacity) {
			int newSize = oldData.length << 1;
			if (newCapacity < newSize) {
                newCapacity = newSize;
            }
			data = Arrays.copyOf(oldData, newCapacity);
		}
	}

	@Override
	public final int getCount() {
		return size;
	}

}
