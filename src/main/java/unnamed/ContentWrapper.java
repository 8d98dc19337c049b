/*
 * RecyclerView view holder whose item view is a ContactRowView, also kept in a typed field.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentWrapper extends RecyclerView.ViewHolder {
    public final ContactRowView content;

    public ContentWrapper(ContactRowView contactRowView) {
        super(contactRowView);
        this.content = contactRowView;
    }
}
