/*
 * Wraps an item view in a RecyclerView holder with no extra state or behaviour.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder
extends RecyclerView.ViewHolder {
    public PlainViewHolder(View view) {
        super(view);
    }
}
