/*
 * Message body wrapping one text string; the getClass call in the constructor throws on null, so
 * equals, hashCode and toString read text without further checks, and two bodies are equal when
 * vw.d holds for their texts.
 */
package unnamed;

public final class PlainText implements MessageBody {
    public final String text;

    public PlainText(String str) {
        str.getClass();
        this.text = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlainText)) {
            return false;
        }
        PlainText plainText = (PlainText) obj;
        return vw.d(this.text, plainText.text);
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        return "PlainText(text=" + this.text + ")";
    }
}
