/*
 * Value type for a video message holding the fromSelf flag and the sender's first name. equals,
 * hashCode and toString cover both fields.
 */
package unnamed;

public final class Video implements PhotoMessageBase {

    public final boolean fromSelf;
    public final String senderFirstName;

    public Video(String senderFirstName, boolean fromSelf) {
        this.fromSelf = fromSelf;
        this.senderFirstName = senderFirstName;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Video)) {
            return false;
        }
        Video videoMessage = (Video) obj;
        if (this.fromSelf != videoMessage.fromSelf) {
            return false;
        }
        if (!vw.d(this.senderFirstName, videoMessage.senderFirstName)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The boolean's hash times 31 plus the name's hash, with a null name counting as 0. For
        // example, true (1231) with a null name gives 38161.
        int result = Boolean.hashCode(fromSelf) * 31;
        String firstName = this.senderFirstName;
        return result + (firstName == null ? 0 : firstName.hashCode());
    }

    public final String toString() {
        return "Video(fromSelf=" + fromSelf + ", senderFirstName=" + senderFirstName + ")";
    }
}
