package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final MessageAttachmentView view;

    public MessageViewHolder(MessageAttachmentView sink) {
        super(sink);
        // Kept with its own type so callers need no cast.
        this.view = sink;
    }
}
