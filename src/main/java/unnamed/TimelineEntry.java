package unnamed;

/**
 * One row of the chat screen's list: the timeline item, the space above it in dp, and whether its
 * reaction chips take taps.
 */
public final class TimelineEntry {
    public final TimelineItemBase item;
    public final int topSpacing;
    public final boolean interactive;

    public TimelineEntry(TimelineItemBase item, int topSpacing, boolean interactive) {
        this.item = item;
        this.topSpacing = topSpacing;
        this.interactive = interactive;
    }

    // Equal entries bind alike, so a diff can keep their rows.
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimelineEntry)) return false;
        TimelineEntry entry = (TimelineEntry) other;
        return item.equals(entry.item) && topSpacing == entry.topSpacing && interactive == entry.interactive;
    }

    @Override
    public int hashCode() {
        return (item.hashCode() * 31 + topSpacing) * 31 + Boolean.hashCode(interactive);
    }
}
