/*
 * An immutable text message value holding the text, whether it is the user's own, the sender's
 * first name and the delivery state, compared field by field.
 */
package unnamed;

public final class TextMessage implements PhotoMessageBase {
    public final boolean fromSelf;
    public final DeliveryStatus outgoingState;
    public final String senderFirstName;
    public final String text;

    public TextMessage(String str, boolean z, String str2, DeliveryStatus outgoingState2) {
        // text must be non-null or getClass() throws here; senderFirstName may be null, and
        // outgoingState must be non-null because hashCode dereferences it.
        str.getClass();
        this.text = str;
        this.fromSelf = z;
        this.senderFirstName = str2;
        this.outgoingState = outgoingState2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) other;
                // outgoingState is compared with !=, which for the DeliveryStatus enum is
                // identity.
                if (!Coroutines.areEqual(this.text, textMessage.text) || this.fromSelf != textMessage.fromSelf || !Coroutines.areEqual(this.senderFirstName, textMessage.senderFirstName) || this.outgoingState != textMessage.outgoingState) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes in the order text, fromSelf, senderFirstName (0 when null), outgoingState,
        // multiplying by 31 at each step, with HashHelper.combine folding in the boolean.
        int combine = HashHelper.combine(this.text.hashCode() * 31, 31, this.fromSelf);
        String str = this.senderFirstName;
        return this.outgoingState.hashCode() + ((combine + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "TextMessage(text=" + this.text + ", fromSelf=" + this.fromSelf + ", senderFirstName=" + this.senderFirstName + ", outgoingState=" + this.outgoingState + ')';
    }
}
