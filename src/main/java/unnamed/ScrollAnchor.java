/*
 * Holds a list row's stable id and its offset from the top in pixels, and compares and hashes by
 * both fields together.
 */
package unnamed;

import java.util.Objects;

public final class ScrollAnchor {
    public final String stableId;
    public final int topOffsetPx;

    /**
     * The offset comes first among the arguments. A null stableId throws NullPointerException
     * before any field is set.
     */
    public ScrollAnchor(int topOffsetPx, String stableId) {
        Objects.requireNonNull(stableId);
        this.stableId = stableId;
        this.topOffsetPx = topOffsetPx;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollAnchor)) {
            return false;
        }
        ScrollAnchor visibleAnchor = (ScrollAnchor) other;
        if (!Coroutines.areEqual(this.stableId, visibleAnchor.stableId)) {
            return false;
        }
        return this.topOffsetPx == visibleAnchor.topOffsetPx;
    }

    @Override
    public final int hashCode() {
        // Mixes the id's hash and the offset's hash with the usual multiplier of 31, which keeps
        // it consistent with equals on both fields.
        return (this.stableId.hashCode() * 31) + Integer.hashCode(this.topOffsetPx);
    }

    @Override
    public final String toString() {
        return "VisibleAnchor(stableId=" + this.stableId + ", topOffsetPx=" + this.topOffsetPx + ')';
    }
}
