/*
 * Shows one group's info as a RecyclerView list built from items. Its entries are Integer
 * view-type codes for the fixed rows (header, invite, leave), GroupInfoMember for members and
 * FoundUser for pending invitations. getItemViewType turns each entry into a type,
 * onCreateViewHolder builds a plain view for that type, and onBindViewHolder fills it from
 * groupInfo, the state shared by every row. items and groupInfo must both be set before the list
 * binds, and taps go out through the callbacks given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.miledex.android.R;

/**
 * The group info list (GI1): a header with the group's photo, name, description and member count,
 * "Invite members" when allowed, the pending invitations with "Cancel invitation", the members with
 * owner/admin labels, and "Leave group".
 */
public final class GroupInfoAdapter2 extends RecyclerView.Adapter<PlainViewHolder> {
    /**
     * These codes are both the view types and the Integer entries of items; MEMBER and INVITATION
     * come from an entry's class, not from an Integer.
     */
    public static final int HEADER = 0;
    public static final int INVITE = 1;
    private static final int MEMBER = 2;
    private static final int INVITATION = 3;
    public static final int LEAVE = 4;

    public final Locale locale;
    public final Function1 onMember;
    public final Function0 onLeave;
    public final Function0 onInvite;
    public final Function1 onCancelInvitation;
    /** The state drawn, and its rows (built by SuspendActionHandler kind 4). */
    public GroupInfoState groupInfo;
    /**
     * Any entry that is not a GroupInfoMember, a FoundUser or an Integer fails the cast in
     * getItemViewType.
     */
    public List<Object> items = new ArrayList<>();

    public GroupInfoAdapter2(Locale locale, Function1 onMember, Function0 onLeave, Function0 onInvite, Function1 onCancelInvitation) {
        this.locale = locale;
        this.onMember = onMember;
        this.onLeave = onLeave;
        this.onInvite = onInvite;
        this.onCancelInvitation = onCancelInvitation;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        Object row = items.get(position);
        if (row instanceof GroupInfoMember) {
            return MEMBER;
        }
        if (row instanceof FoundUser) {
            return INVITATION;
        }
        return (Integer) row;
    }

    @Override
    public final PlainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER: {
                LinearLayout header = new LinearLayout(context);
                header.setOrientation(LinearLayout.VERTICAL);
                header.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                header.setPadding(SharedUtils.dp(context, 16), SharedUtils.dp(context, 20), SharedUtils.dp(context, 16), SharedUtils.dp(context, 12));
                header.addView(new InitialsPlaceholder(context, 88));
                // The header's children sit in a fixed order: avatar at 0, then title, description
                // and member count at 1 to 3. onBindViewHolder finds them by these indexes, so
                // both must change together.
                for (TextStyle2 style : new TextStyle2[] {TextStyle2.TITLE, TextStyle2.BODY, TextStyle2.SUPPORTING}) {
                    TextView text = new TextView(context);
                    TextStyles.applyTextStyle(text, style, 0, style == TextStyle2.SUPPORTING ? R.color.ql_on_surface_variant : 0);
                    text.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.topMargin = SharedUtils.dp(context, 6);
                    header.addView(text, params);
                }
                view = header;
                break;
            }
            case INVITE:
                view = new LoadingRow(context, R.drawable.ic_person_add, context.getString(R.string.group_invite_members), onInvite);
                break;
            case MEMBER:
                view = new ChatRowView(context);
                break;
            case INVITATION:
                view = new GroupInviteRow(context);
                break;
            // Reached by LEAVE and by any code not listed above.
            default:
                view = new IconRowButton(context, R.drawable.ic_logout, context.getString(R.string.group_leave), true, onLeave);
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new PlainViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(PlainViewHolder holder, int position) {
        Object row = items.get(position);
        View view = holder.itemView;
        // Every branch below reads this, so groupInfo must be set before any row is bound.
        GroupInfoState current = groupInfo;
        switch (getItemViewType(position)) {
            case HEADER: {
                LinearLayout header = (LinearLayout) view;
                ((InitialsPlaceholder) header.getChildAt(0)).bind(current.chatId, current.title, locale);
                ((TextView) header.getChildAt(1)).setText(current.title);
                TextView description = (TextView) header.getChildAt(2);
                description.setText(current.description);
                // An empty description hides the line instead of leaving a blank gap under the
                // title.
                description.setVisibility(current.description.isEmpty() ? View.GONE : View.VISIBLE);
                ((TextView) header.getChildAt(3)).setText(view.getResources().getQuantityString(
                        R.plurals.group_members_count, current.joinedMemberCount, current.joinedMemberCount));
                break;
            }
            case INVITE:
            case LEAVE:
                // While a leave is in progress, both the invite and the leave rows are disabled,
                // so neither can be tapped again.
                view.setEnabled(!current.isLeaving);
                break;
            case MEMBER: {
                GroupInfoMember member = (GroupInfoMember) row;
                CallPerson person = member.person;
                // A member with no name shows the display value as the row's title.
                String name = person.getName() != null ? person.getName() : person.getDisplay();
                FoundUser user = new FoundUser(person.getId(), name, person.getDisplay(), person.getAvatar());
                // Owners and admins get a tag holding their display value, for example
                // person_username_owner formatted with it for OWNER; plain members get no tag.
                String tag = member.role == GroupRole.OWNER ? view.getContext().getString(R.string.person_username_owner, person.getDisplay())
                        : member.role == GroupRole.ADMIN ? view.getContext().getString(R.string.person_username_admin, person.getDisplay()) : null;
                // Each other member's row opens the person sheet; the sheet offers what the member's flags allow.
                boolean actionable = !member.isSelf;
                // The user's own row gets no click handler. Other rows are marked actionable only
                // while no member operation runs, though their click handler stays set.
                ChatRowView.setData((ChatRowView) view, user, locale, null, null, actionable && current.memberOperation == null,
                        null, tag, actionable ? new MemberClick(onMember, member) : null, 0);
                break;
            }
            default: {
                FoundUser invited = (FoundUser) row;
                GroupInviteRow invitation = (GroupInviteRow) view;
                invitation.avatar.bind(invited.userId, invited.displayName, locale);
                invitation.titleView.setText(invited.displayName);
                invitation.subtitleView.setText(invited.username);
                // The cancel button shows only when the state allows cancelling invitations.
                invitation.cancelButton.setVisibility(current.mayCancelInvitations ? View.VISIBLE : View.GONE);
                // Only the row whose user is being cancelled shows the loading spinner; equals is
                // called on userId, so it must not be null.
                invitation.cancelButton.setLoading(null, invited.userId.equals(current.cancellingInvitationUserId));
                // While any cancellation runs, every cancel button is disabled, so only one runs
                // at a time.
                invitation.cancelButton.setButtonEnabled(current.cancellingInvitationUserId == null);
                // The listener is replaced on each bind, so a recycled row always cancels the user
                // it shows now.
                invitation.cancelButton.setOnClickListener(v -> onCancelInvitation.invoke(invited));
                break;
            }
        }
    }

    /** A member row's tap: hands the member to the screen. */
    static final class MemberClick implements Function1<Object, Unit> {
        final Function1 target;
        final GroupInfoMember member;

        MemberClick(Function1 target, GroupInfoMember member) {
            this.target = target;
            this.member = member;
        }

        @Override
        public Unit invoke(Object ignored) {
            // The tap's own argument is dropped; the screen always receives the member this row
            // was bound with.
            target.invoke(member);
            return Unit.INSTANCE;
        }
    }
}
