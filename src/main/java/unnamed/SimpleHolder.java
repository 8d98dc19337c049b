package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A holder for rows that are set up once, when they are made, and never bound again. */
public final class SimpleHolder extends RecyclerView.ViewHolder {
    public SimpleHolder(View view) {
        super(view);
    }
}
