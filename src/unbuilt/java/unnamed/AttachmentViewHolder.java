package unnamed;

public final class AttachmentViewHolder extends ChatViewHolder {
    public final MessageAttachmentView sink;

    public AttachmentViewHolder(MessageAttachmentView sink) {
        super(sink);
        // Kept with its own type so callers need no cast.
        this.sink = sink;
    }
}
