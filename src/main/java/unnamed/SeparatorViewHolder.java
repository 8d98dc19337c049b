package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The timeline's holder of one TextViewHolderView row. */
public final class SeparatorViewHolder extends RecyclerView.ViewHolder {
    public final TextViewHolderView view;

    public SeparatorViewHolder(TextViewHolderView view) {
        super(view);
        this.view = view;
    }
}
