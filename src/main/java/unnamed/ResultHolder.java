/*
 * RecyclerView view holder whose item view is a ChatRowView, kept typed in result for binding.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ResultHolder extends RecyclerView.ViewHolder {
    public final ChatRowView result;

    public ResultHolder(ChatRowView result) {
        super(result);
        this.result = result;
    }
}
