/*
 * Tells DiffUtil how the timeline changed between two snapshots, matching rows by item key and
 * content by whole-entry equality.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/** Compares two timeline entry lists: the same row by its item's key, the same content by equality. */
public final class TimelineDiff extends DiffUtil.Callback {
    public final List oldItems;
    public final List newItems;

    public TimelineDiff(List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return newItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Both lists must hold only TimelineEntry, or this cast fails.
        return ((TimelineEntry) oldItems.get(oldPosition)).item.getKey().equals(((TimelineEntry) newItems.get(newPosition)).item.getKey());
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Entry equality also covers topSpacing and interactive, so a spacing change alone rebinds
        // the row.
        return oldItems.get(oldPosition).equals(newItems.get(newPosition));
    }
}
