package unnamed;

import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One view shown as a list's only row: the new group screen's title and hint scroll as the head of
 * its people list (with large fonts), joined to the people by a ConcatAdapter.
 */
public final class CombinedAdapter extends RecyclerView.Adapter<PlainViewHolder> {
    public final View view;

    public CombinedAdapter(View view) {
        this.view = view;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final PlainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new PlainViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(PlainViewHolder holder, int position) {
    }
}
