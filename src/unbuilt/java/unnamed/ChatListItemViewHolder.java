package unnamed;

public final class ChatListItemViewHolder extends ChatViewHolder {
    /**
     * The same view passed to super, kept with its ChatListItemView type.
     */
    public final ChatListItemView view;

    public ChatListItemViewHolder(ChatListItemView v) {
        super(v);
        this.view = v;
    }
}
