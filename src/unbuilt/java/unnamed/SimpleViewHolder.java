/*
 * Chat view holder that adds nothing beyond the item view passed to ChatViewHolder.
 */
package unnamed;

import android.view.View;

public final class SimpleViewHolder extends ChatViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
