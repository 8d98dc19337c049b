/*
 * Holds a single chats adapter reference passed in at construction.
 */
package unnamed;

public final class ValueHolder {
    public final ChatsAdapter adapter;

    public ValueHolder(ChatsAdapter adapter) {
        this.adapter = adapter;
    }
}
