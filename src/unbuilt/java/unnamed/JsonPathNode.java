/*
 * A SerializationException that also carries a label and a list of children; the parent node goes
 * to the superclass constructor along with the message.
 */
package unnamed;

import java.util.ArrayList;

public final class JsonPathNode extends SerializationException {
    public final ArrayList children;
    public final String label;

    public JsonPathNode(String message, JsonPathNode parent, ArrayList children, String label) {
        super(message, parent);
        this.children = children;
        this.label = label;
    }
}
