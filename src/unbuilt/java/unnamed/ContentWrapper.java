package unnamed;

public final class ContentWrapper extends ChatViewHolder {
    public final ContactRowView content;

    /**
     * Keeps a typed reference to the ContactRowView that is also passed to the base holder.
     */
    public ContentWrapper(ContactRowView contactRowView) {
        super(contactRowView);
        this.content = contactRowView;
    }
}
