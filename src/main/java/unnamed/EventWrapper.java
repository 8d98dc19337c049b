/*
 * RecyclerView view holder wrapping a TextViewHolderView and exposing it through a typed field.
 */
package unnamed;

public final class EventWrapper extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextViewHolderView payload;

    public EventWrapper(TextViewHolderView payload) {
        super(payload);
        this.payload = payload;
    }
}
