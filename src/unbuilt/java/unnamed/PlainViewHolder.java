package unnamed;

import android.view.View;

/**
 * Adds no fields or behaviour to ChatViewHolder.
 */
public final class PlainViewHolder
extends ChatViewHolder {
    public PlainViewHolder(View view) {
        super(view);
    }
}
