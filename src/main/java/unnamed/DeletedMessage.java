/*
 * Value type for a deleted chat message holding the fromSelf flag and the sender's first name,
 * with equality, hashing and text built from both fields.
 */
package unnamed;

public final class DeletedMessage implements PhotoMessageBase {
    public final boolean fromSelf;
    public final String senderFirstName;

    public DeletedMessage(String senderFirstName, boolean fromSelf) {
        this.fromSelf = fromSelf;
        this.senderFirstName = senderFirstName;
    }

    /**
     * Two instances are equal only when both fields match; a null senderFirstName matches only
     * another null.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeletedMessage)) {
            return false;
        }
        final DeletedMessage that = (DeletedMessage) other;
        if (this.fromSelf != that.fromSelf) {
            return false;
        }
        if (!CommonUtils.areEqual(this.senderFirstName, that.senderFirstName)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null name contributes 0, in line with equals treating two null names as equal.
        return (Boolean.hashCode(this.fromSelf) * 31) + (this.senderFirstName == null ? 0 : this.senderFirstName.hashCode());
    }

    public String toString() {
        return (("DeletedMessage(fromSelf=" + this.fromSelf) + ", senderFirstName=" + this.senderFirstName) + ')';
    }
}
