/*
 * Immutable value describing one reaction chip: its emoji, a count and whether it is the user's
 * own. Equality, hashing and the string form all cover those three fields.
 */
package unnamed;

public final class TimelineReactionChip {
    public final int count;
    public final String emoji;
    public final boolean isOwn;

    public TimelineReactionChip(String emoji, int count, boolean isOwn) {
        // Rejects a null emoji with NullPointerException, which keeps emoji.hashCode() in hashCode
        // from failing.
        emoji.getClass();
        this.emoji = emoji;
        this.count = count;
        this.isOwn = isOwn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimelineReactionChip)) {
            return false;
        }
        TimelineReactionChip timelineReactionChip = (TimelineReactionChip) o;
        if (!CoreUtils.areEqual(this.emoji, timelineReactionChip.emoji) || this.count != timelineReactionChip.count || this.isOwn != timelineReactionChip.isOwn) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds (emojiHash * 31 + count) * 31 + Boolean.hashCode(isOwn). For example, hash 7,
        // count 2 and false give (217 + 2) * 31 + 1237 = 8026.
        int hash = this.emoji.hashCode() * 31;
        int combined = (hash + this.count) * 31;
        return Boolean.hashCode(this.isOwn) + combined;
    }

    @Override
    public String toString() {
        return "TimelineReactionChip(emoji=" + this.emoji + ", count=" + this.count + ", isOwn=" + this.isOwn + ")";
    }
}
