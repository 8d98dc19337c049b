/*
 * Feeds a RecyclerView from a list of items that may hold the new-group entry, the people header
 * and Person rows. Each item maps to a view type, and that type picks which view gets built. The
 * new-group row and the header get their label, icon and click handler when they are created. Only
 * Person rows are bound again with their entry each time they scroll into view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.miledex.android.R;

/**
 * Adapter for the new chat screen.
 */
public final class NewChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ChatClickHandler onNewGroupClick;
    public final NewChatCallback onNewChatClick;
    public final Locale locale;
    public final String newGroupLabel;
    public final String headerText;
    /**
     * Empty until the caller assigns a new list. The adapter never notifies on its own, so the
     * caller must report the change after assigning.
     */
    public List items = Collections.emptyList();

    public NewChatAdapter(
            final Locale locale,
            final String newGroupLabel,
            final String headerText,
            final ChatClickHandler onNewGroupClick,
            final NewChatCallback onNewChatClick
    ) {
        this.locale = locale;
        this.newGroupLabel = newGroupLabel;
        this.headerText = headerText;
        this.onNewGroupClick = onNewGroupClick;
        this.onNewChatClick = onNewChatClick;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Type 0 is the new-group row, 1 the people header, 2 a person. Any other item throws instead
     * of getting a fallback type.
     */
    @Override
    public final int getItemViewType(int position) {
        ListItem listItem = (ListItem) this.items.get(position);
        if (Checks.areEqual(listItem, NewGroupItem.INSTANCE)) {
            return 0;
        } else if (Checks.areEqual(listItem, PeopleHeaderItem.INSTANCE)) {
            return 1;
        } else {
            if (listItem instanceof Person) {
                return 2;
            } else {
                ErrorUtils.throwUnexpected(listItem);
                throw null;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem listItem = (ListItem) this.items.get(position);
        // Types 0 and 1 show fixed content set in onCreateViewHolder, so only person rows need
        // binding here.
        if (holder instanceof ResultHolder && listItem instanceof Person) {
            ChatRowView.setData(((ResultHolder) holder).result, ((Person) listItem).entry, locale, null, null, false, null, null, onNewChatClick, 124);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // Full parent width (MATCH_PARENT, -1) and height that wraps the content (WRAP_CONTENT,
        // -2).
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(-1, -2);
        if (viewType != 0) {
            if (viewType != 1) {
                ChatRowView viewCast = new ChatRowView(Objects.requireNonNull(context));
                viewCast.setLayoutParams(lp);
                return new ResultHolder(viewCast);
            } else {
                SectionHeader viewCast = new SectionHeader(Objects.requireNonNull(context));
                viewCast.setText(this.headerText);
                viewCast.setLayoutParams(lp);
                return new SimpleHolder(viewCast);
            }
        } else {
            View viewCast = new LoadingRow(Objects.requireNonNull(context), R.drawable.ic_group_add, this.newGroupLabel, onNewGroupClick);
            // The fixed id lets this one row be found among the recycled views.
            viewCast.setId(R.id.new_chat_new_group);
            viewCast.setLayoutParams(lp);
            return new SimpleHolder(viewCast);
        }
    }
}
