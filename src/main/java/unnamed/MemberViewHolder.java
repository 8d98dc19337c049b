/*
 * RecyclerView holder that keeps its ChatListItemView in a typed field, so binding code reaches it
 * without a cast.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class MemberViewHolder extends RecyclerView.ViewHolder {
    public final ChatListItemView view;

    public MemberViewHolder(ChatListItemView v) {
        super(v);
        this.view = v;
    }
}
