/*
 * Plain mutable holder for start, end, size and limit counters plus a ChatViewHolder.
 */
package unnamed;

public final class LoadWindow {
    public int start;
    public int end;
    public int size;
    public int limit;
    public ChatViewHolder layout;
}
