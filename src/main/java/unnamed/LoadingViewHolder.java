package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The timeline's holder of the "loading older" row, which needs no binding. */
public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View row) {
        super(row);
    }
}
