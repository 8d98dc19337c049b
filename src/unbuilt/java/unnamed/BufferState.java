/*
 * Holds a list of items with start and end offsets that both begin at zero.
 */
package unnamed;

import java.util.ArrayList;

public final class BufferState {
    public final ArrayList items = new ArrayList<>();
    public long startOffset = 0L;
    public long endOffset = 0L;
}
