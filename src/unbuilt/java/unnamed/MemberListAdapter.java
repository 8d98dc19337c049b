package unnamed;

import android.view.ViewGroup;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.miledex.android.R;

/**
 * With no state the list has zero rows and binding does nothing.
 */
public final class MemberListAdapter extends BaseTimelineAdapter {
    public final Locale locale;
    public final RoleSource roleSource;
    public MemberList state;

    public MemberListAdapter(Locale locale, RoleSource roleSource) {
        this.locale = locale;
        this.roleSource = roleSource;
    }

    @Override
    public final int getItemCount() {
        MemberList memberList = this.state;
        if (memberList != null) {
            List list = memberList.members;
            if (list != null) {
                return list.size();
            }
            return 0;
        }
        return 0;
    }

    @Override
    public final ChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MemberViewHolder(new ChatListItemView(Objects.requireNonNull(viewGroup.getContext())));
    }

    @Override
    public final void onBindViewHolder(ChatViewHolder chatViewHolder, int i) {
        MemberViewHolder memberViewHolder = (MemberViewHolder) chatViewHolder;
        MemberList memberList = this.state;
        if (memberList == null) {
            return;
        }
        // The position must be within members, which matches getItemCount.
        MemberItem memberItem = (MemberItem) memberList.members.get(i);
        ChatListItemView chatListItemView = memberViewHolder.view;
        FoundUser foundUser = memberItem.user;
        FoundUser foundUser2 = memberItem.user;
        // Marks the row of the current user as selected.
        boolean areEqual = Intrinsics.areEqual(memberList.currentUserId, foundUser.userId);
        // Rows take clicks only while the list is neither busy nor locked.
        boolean z = !memberList.isBusy && !memberList.isLocked;
        DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(this, memberItem, (byte) 12);
        String str = foundUser2.displayName;
        MemberRole memberRole = memberItem.role;
        // Ordinal 0 adds the owner label, 1 the admin label, and 2 keeps the plain name. Any other
        // ordinal throws.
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
        ChatRowView.bind((ChatRowView) chatListItemView.secondary, foundUser2, this.locale, null, null, false, null, str, new DatabaseTask((byte) 13), 44);
        ((SelectionDotView) chatListItemView.primary).setOptionSelected(areEqual);
        // The description is the username, a newline, then the shown label.
        chatListItemView.setContentDescription(foundUser2.username + "\n" + str);
        chatListItemView.setOnClickListener(new ClickAction(deleteConfirmListener, (byte) 5));
        chatListItemView.setEnabled(z);
        chatListItemView.setClickable(z);
        // Stays focusable even when disabled.
        chatListItemView.setFocusable(true);
    }
}
