/*
 * Describes a photo message by whether the current user sent it, the sender's first name and the
 * outgoing delivery state. It has value equality over all three fields.
 */
package unnamed;

public final class PhotoMessage implements PhotoMessageBase {
    public final boolean fromSelf;
    public final String senderFirstName;
    public final DeliveryStatus outgoingState;

    public PhotoMessage(boolean fromSelf, String senderFirstName, DeliveryStatus outgoingState) {
        this.fromSelf = fromSelf;
        this.senderFirstName = senderFirstName;
        this.outgoingState = outgoingState;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PhotoMessage) {
                PhotoMessage other = (PhotoMessage) o;
                // The delivery states are compared by identity, and the name may be null on either
                // side.
                if (this.fromSelf == other.fromSelf && Checks.areEqual(this.senderFirstName, other.senderFirstName) && this.outgoingState == other.outgoingState) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = Boolean.hashCode(this.fromSelf) * 31;
        String str = this.senderFirstName;
        // The name may be null and counts as 0, but outgoingState must be non-null. For example,
        // fromSelf true with a null name gives (1231*31 + 0)*31 = 1182991, plus the state's hash.
        return this.outgoingState.hashCode() + ((hash + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "Photo(fromSelf=" + this.fromSelf + ", senderFirstName=" + this.senderFirstName + ", outgoingState=" + this.outgoingState + ")";
    }
}
