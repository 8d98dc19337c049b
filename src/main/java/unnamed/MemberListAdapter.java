/*
 * Shows the candidate members of a ChangeOwnerState as selectable rows. Each row displays the user
 * with a role-tagged name, marks the candidate whose userId equals state.selected, and passes the
 * clicked userId to roleSource. The adapter reads the mutable state field directly, so callers
 * assign a new state and then call refresh to redraw.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.miledex.android.R;

public final class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Locale locale;
    public final Function1 roleSource;
    public ChangeOwnerState state;

    public MemberListAdapter(Locale locale, Function1 roleSource) {
        this.locale = locale;
        this.roleSource = roleSource;
    }

    @Override
    public final int getItemCount() {
        // A missing state or a missing candidate list counts as zero rows.
        ChangeOwnerState memberList = this.state;
        if (memberList != null) {
            List list = memberList.candidates;
            if (list != null) {
                return list.size();
            }
            return 0;
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MemberViewHolder(new ChatListItemView(Objects.requireNonNull(viewGroup.getContext())));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder chatViewHolder, int i) {
        MemberViewHolder memberViewHolder = (MemberViewHolder) chatViewHolder;
        ChangeOwnerState memberList = this.state;
        if (memberList == null) {
            return;
        }
        MemberItem memberItem = (MemberItem) memberList.candidates.get(i);
        ChatListItemView chatListItemView = memberViewHolder.view;
        FoundUser foundUser = memberItem.user;
        FoundUser foundUser2 = memberItem.user;
        boolean areEqual = Intrinsics.areEqual(memberList.selected, foundUser.userId);
        // Rows accept clicks only while the state is neither loading nor handing over. They stay
        // focusable in either case.
        boolean z = !memberList.loading && !memberList.handingOver;
        String str = foundUser2.displayName;
        GroupRole memberRole = memberItem.role;
        // Ordinal 0 wraps the name with the owner label, 1 with the admin label, and 2 leaves the
        // display name unchanged; any other ordinal throws.
        int ordinal = memberRole.ordinal();
        if (ordinal == 0) {
            str = chatListItemView.getContext().getString(R.string.person_username_owner, str);
        } else if (ordinal == 1) {
            str = chatListItemView.getContext().getString(R.string.person_username_admin, str);
        } else if (ordinal != 2) {
            Errors.throwUnknown(memberRole);
            throw null;
        }
        str.getClass();
        ChatRowView.setData((ChatRowView) chatListItemView.second, foundUser2, this.locale, null, str, false, null, null, null, 36);
        ((SelectionDotView) chatListItemView.first).setOptionSelected(areEqual);
        // The content description is the username and the possibly role-tagged name on separate
        // lines.
        chatListItemView.setContentDescription(foundUser2.username + "\n" + str);
        chatListItemView.setOnClickListener(view -> this.roleSource.invoke(foundUser.userId));
        chatListItemView.setEnabled(z);
        chatListItemView.setClickable(z);
        chatListItemView.setFocusable(true);
    }

    /** Redraws every row from the new state. */
    @android.annotation.SuppressLint("NotifyDataSetChanged")
    public final void refresh() {
        notifyDataSetChanged();
    }
}
