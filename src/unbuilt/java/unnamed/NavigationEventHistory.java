/*
 * Holds an immutable navigation history list together with the index of its current entry. The
 * constructor enforces the invariant that an empty list pairs with index -1 and a non-empty list
 * with an index inside it. Otherwise it throws IllegalArgumentException with the offending index
 * and the valid range. Equality and hashing cover both values.
 */
package unnamed;

import java.util.List;

public final class NavigationEventHistory {
    public final List mergedHistory;
    public final int currentIndex;

    public NavigationEventHistory(int currentIndex, List mergedHistory) {
        this.mergedHistory = mergedHistory;
        this.currentIndex = currentIndex;
        // Only an empty list with index -1 skips validation. With size 3, indexes 0 to 2 pass
        // while 3 and -1 fail, and an empty list with index 0 also fails.
        if (!mergedHistory.isEmpty() || currentIndex != -1) {
            boolean inBounds = false;
            if (!mergedHistory.isEmpty()) {
                int size = mergedHistory.size();
                if (currentIndex >= 0 && currentIndex < size) {
                    inBounds = true;
                }
            }
            if (!inBounds) {
                StringBuilder sb = new StringBuilder("Invalid 'NavigationEventHistory' state: ");
                sb.append(" 'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). Received: currentIndex = '");
                sb.append(currentIndex);
                sb.append("', bounds = '");
                sb.append(new rw(0, mergedHistory.size() - 1, 1));
                sb.append("'.");
                throw new IllegalArgumentException(sb.toString().toString());
            }
        }
    }

    /**
     * Pairs index -1 with hm.b, which passes validation only if that list is empty.
     */
    public NavigationEventHistory() {
        this(-1, hm.b);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Compares exact runtime classes, then the index, before comparing the lists.
        if (other == null || NavigationEventHistory.class != other.getClass()) {
            return false;
        }
        NavigationEventHistory navigationEventHistory = (NavigationEventHistory) other;
        if (this.currentIndex != navigationEventHistory.currentIndex) {
            return false;
        }
        return vw.d(this.mergedHistory, navigationEventHistory.mergedHistory);
    }

    @Override
    public final int hashCode() {
        // Index 2 with a list hash of 100 gives 2*31+100 = 162.
        return this.mergedHistory.hashCode() + (this.currentIndex * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NavigationEventHistory(currentIndex=");
        sb.append(this.currentIndex);
        sb.append(", mergedHistory=");
        sb.append(this.mergedHistory);
        sb.append(")");
        return sb.toString();
    }
}
