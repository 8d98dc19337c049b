package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The timeline's holder of one MessageAttachmentView row. */
public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final MessageAttachmentView view;

    public MessageViewHolder(MessageAttachmentView view) {
        super(view);
        this.view = view;
    }
}
