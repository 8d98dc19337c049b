/*
 * Value pairing the text shown for a link with the URL it opens. Equality and hashing cover both
 * fields.
 */
package unnamed;

public final class MessageLink {
    public final String displayText;
    public final String openUrl;


    public MessageLink(String displayText, String openUrl) {
        this.displayText = displayText;
        this.openUrl = openUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof MessageLink && this.displayText.equals(((MessageLink) obj).displayText) && Checks.areEqual(this.openUrl, ((MessageLink) obj).openUrl));
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on both fields, so both must be non-null here. Equals compares openUrl
        // through areEqual instead.
        return this.openUrl.hashCode() + (this.displayText.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return Strings.concat("MessageLink(displayText=", this.displayText, ", openUrl=", this.openUrl, ")");
    }
}
