/*
 * Tracks whether a list is ordered, plus a mutable counter for the next item number that starts at
 * 1. Both fields feed equals, hashCode and toString.
 */
package unnamed;

public final class ListContext {
    public final boolean isOrdered;
    /**
     * Mutable yet part of equals and hashCode, so an instance's hash changes as the counter moves.
     */
    public int nextNumber;

    public ListContext(boolean isOrdered) {
        this.isOrdered = isOrdered;
        this.nextNumber = 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ListContext) {
                ListContext listContext = (ListContext) obj;
                if (this.isOrdered == listContext.isOrdered && this.nextNumber == listContext.nextNumber) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, isOrdered false and nextNumber 1 give 1237 * 31 + 1 = 38348.
        return Integer.hashCode(this.nextNumber) + (Boolean.hashCode(this.isOrdered) * 31);
    }

    @Override
    public final String toString() {
        boolean ordered = this.isOrdered;
        int next = this.nextNumber;
        return "ListContext(isOrdered=" + ordered + ", nextNumber=" + next + ")";
    }
}
