/*
 * Holds two optional unread counts, for notifications and highlights, with value equality and a
 * readable toString. A bit mask passed to the constructor decides which of the arguments are kept.
 */
package unnamed;

public final class MatrixUnreadNotifications {

    public static final SerializerCompanion Companion = new SerializerCompanion();
    public final Integer notificationCount;
    public final Integer highlightCount;

    /**
     * Bit 1 of i keeps notificationCount and bit 2 keeps highlightCount. A cleared bit stores null
     * even when a value is passed. Example: i = 2 with (5, 1) yields notificationCount null and
     * highlightCount 1.
     */
    public MatrixUnreadNotifications(int i, Integer notificationCount, Integer highlightCount) {
        if ((i & 1) == 0) {
            this.notificationCount = null;
        } else {
            this.notificationCount = notificationCount;
        }
        if ((i & 2) == 0) {
            this.highlightCount = null;
        } else {
            this.highlightCount = highlightCount;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatrixUnreadNotifications)) {
            return false;
        }
        MatrixUnreadNotifications matrixUnreadNotifications = (MatrixUnreadNotifications) obj;
        if (!vw.d(this.notificationCount, matrixUnreadNotifications.notificationCount)) {
            return false;
        }
        return vw.d(this.highlightCount, matrixUnreadNotifications.highlightCount);
    }

    /**
     * A null count contributes 0. Example: counts 3 and 1 give 3 * 31 + 1 = 94.
     */
    public int hashCode() {
        Integer notificationCount = this.notificationCount;
        int result = (notificationCount == null ? 0 : notificationCount.hashCode()) * 31;
        Integer highlightCount = this.highlightCount;
        return result + (highlightCount != null ? highlightCount.hashCode() : 0);
    }

    public String toString() {
        return "MatrixUnreadNotifications(notificationCount=" + this.notificationCount + ", highlightCount=" + this.highlightCount + ")";
    }
}
