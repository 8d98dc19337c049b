package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.Locale;

import org.miledex.android.R;
import org.miledex.android.ui.ChatsActivity;

/**
 * The chats list: invitation rows (ChatItemRow) first, then chat rows (ActiveChatRow) with the
 * time of the newest item, its preview, the unread count and a call mark. A tap on a chat goes to
 * onOpen with the chat id; an invitation's row opens its dialog (ChatsActivity.showInviteDialog,
 * whose Join and Decline go to onAccept and onDecline), unless its answer is in progress.
 */
public final class ChatsAdapter extends ListAdapter<ChatRow, RecyclerView.ViewHolder> {
    public final ChatsActivity activity;
    public TimeFormatter timeFormatter;
    public final Locale locale;
    public final NumberFormat countFormat;
    public final ChatsCallback onOpen;
    public final ChatsCallback onAccept;
    public final ChatsCallback onDecline;
    public long nowMillis = System.currentTimeMillis();

    public ChatsAdapter(ChatsActivity activity, TimeFormatter timeFormatter, Locale locale, ChatsCallback onOpen,
            ChatsCallback onAccept, ChatsCallback onDecline) {
        super(new DiffUtil.ItemCallback<ChatRow>() {
            @Override
            public boolean areItemsTheSame(ChatRow oldItem, ChatRow newItem) {
                return oldItem.getKey().equals(newItem.getKey());
            }

            @Override
            public boolean areContentsTheSame(ChatRow oldItem, ChatRow newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.activity = activity;
        this.timeFormatter = timeFormatter;
        this.locale = locale;
        this.countFormat = NumberFormat.getIntegerInstance(locale);
        this.onOpen = onOpen;
        this.onAccept = onAccept;
        this.onDecline = onDecline;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentWrapper(new ContactRowView(activity));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactRowView view = ((ContentWrapper) holder).content;
        ChatRow row = getItem(position);
        if (row instanceof ChatItemRow) {
            ChatItemRow invite = (ChatItemRow) row;
            String name = invite.entry.groupName != null ? invite.entry.groupName
                    : invite.entry.inviterDisplayName != null ? invite.entry.inviterDisplayName : invite.entry.inviterUserId;
            bind(view, invite.entry.id, name, null, null, 0, false);
            boolean busy = invite.busyAction != InviteState.NONE;
            view.setAlpha(busy ? 0.6F : 1.0F);
            view.setOnClickListener(busy ? null : v -> activity.showInviteDialog(invite.entry));
        } else {
            ChatRoom room = ((ActiveChatRow) row).room;
            String time = room.newestItemAtMs == null ? null : timeFormatter.format(room.newestItemAtMs, nowMillis);
            bind(view, room.id, room.name, time, room.newestItemBody, room.unreadCount, ((ActiveChatRow) row).inCall);
            view.setAlpha(1.0F);
            view.setOnClickListener(v -> onOpen.invoke(room.id));
        }
    }

    /** The row (ContactRowView): the avatar's initials, the name, the call mark before the preview, the time and the unread badge. */
    public final void bind(ContactRowView view, String id, String name, String time, String preview, int unread, boolean inCall) {
        view.avatar.bind(id, name, locale);
        view.title.setText(name == null ? "" : name);
        view.caption.setText(time);
        view.caption.setVisibility(time == null ? View.GONE : View.VISIBLE);
        view.subtitle.setText(preview);
        view.icon.setImageResource(R.drawable.ic_call);
        view.icon.setImageTintList(ColorStateList.valueOf(activity.getColor(R.color.ql_primary)));
        view.icon.setVisibility(inCall ? View.VISIBLE : View.GONE);
        view.badge.setText(countFormat.format(unread));
        view.badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }
}
