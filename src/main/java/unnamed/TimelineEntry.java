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
}
