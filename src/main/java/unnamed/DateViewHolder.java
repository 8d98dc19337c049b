package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The timeline's holder of one TextViewHolderView row. */
public final class DateViewHolder extends RecyclerView.ViewHolder {
    public final TextViewHolderView view;

    public DateViewHolder(TextViewHolderView view) {
        super(view);
        this.view = view;
    }
}
