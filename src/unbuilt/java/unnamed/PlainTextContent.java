/*
 * Holds plain text as MediaContent. equals and hashCode use only the text.
 */
package unnamed;

public final class PlainTextContent implements MediaContent {
    public final String text;

    public PlainTextContent(String text) {
        this.text = text;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PlainTextContent)) {
            return false;
        }
        return Checks.areEqual(this.text, ((PlainTextContent) object).text);
    }

    @Override
    public final int hashCode() {
        // text.hashCode() is called directly, so text must not be null.
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        // Produces "PlainText(text=...)".
        return DataClassUtil.concat("PlainText(text=", this.text, ")");
    }
}
