package unnamed;

/** The first row still in view before a timeline update: its key and its offset from the top padding. */
public final class ScrollAnchor {
    public final int offset;
    public final String key;

    public ScrollAnchor(int offset, String key) {
        this.offset = offset;
        this.key = key;
    }
}
