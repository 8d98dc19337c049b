/*
 * Chat view holder that only passes its view to ChatViewHolder and adds nothing else.
 */
package unnamed;

import android.view.View;

public final class BasicViewHolder extends ChatViewHolder {
    public BasicViewHolder(View view) {
        super(view);
    }
}
