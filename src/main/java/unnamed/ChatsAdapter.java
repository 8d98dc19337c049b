package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * onOpen with the chat id; an invitation's row goes to onAccept, unless its answer is in progress.
 */
public final class ChatsAdapter extends ListAdapter<ChatRow, RecyclerView.ViewHolder> {
    public final ChatsActivity activity;
    public TimeFormatter timeFormatter;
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
        this.countFormat = NumberFormat.getIntegerInstance(locale);
        this.onOpen = onOpen;
        this.onAccept = onAccept;
        this.onDecline = onDecline;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(new RowView(activity));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowView view = ((RowHolder) holder).view;
        ChatRow row = getItem(position);
        if (row instanceof ChatItemRow) {
            ChatItemRow invite = (ChatItemRow) row;
            String name = invite.entry.groupName != null ? invite.entry.groupName
                    : invite.entry.inviterDisplayName != null ? invite.entry.inviterDisplayName : invite.entry.inviterUserId;
            view.bind(name, null, null, 0, false);
            boolean busy = invite.busyAction != InviteState.NONE;
            view.setAlpha(busy ? 0.6F : 1.0F);
            view.setOnClickListener(busy ? null : v -> onAccept.invoke(invite.entry));
        } else {
            ChatRoom room = ((ActiveChatRow) row).room;
            String time = room.newestItemAtMs == null ? null : timeFormatter.format(room.newestItemAtMs, nowMillis);
            view.bind(room.name, time, room.newestItemBody, room.unreadCount, ((ActiveChatRow) row).inCall);
            view.setAlpha(1.0F);
            view.setOnClickListener(v -> onOpen.invoke(room.id));
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final RowView view;

        public RowHolder(RowView view) {
            super(view);
            this.view = view;
        }
    }

    /** A 50 dp round avatar with the name's initial, the name and time, and the preview line. */
    public final class RowView extends LinearLayout {
        public final TextView avatar;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView previewView;
        public final TextView unreadView;
        public final ImageView callView;

        public RowView(ChatsActivity context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setMinimumHeight(DimenUtils.dp(context, 78));
            setBackground(DimenUtils.withRipple(context, new ColorDrawable(context.getColor(R.color.ql_surface))));
            setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 12), DimenUtils.dp(context, 16), DimenUtils.dp(context, 12));
            setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            avatar = new TextView(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(context.getColor(R.color.ql_primary_container));
            avatar.setBackground(circle);
            avatar.setGravity(Gravity.CENTER);
            TextStyles.applyTextStyle(avatar, TextStyle2.TITLE, 0, R.color.ql_on_primary_container);
            LayoutParams avatarParams = new LayoutParams(DimenUtils.dp(context, 50), DimenUtils.dp(context, 50));
            avatarParams.setMarginEnd(DimenUtils.dp(context, 14));
            addView(avatar, avatarParams);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(VERTICAL);
            LinearLayout top = new LinearLayout(context);
            top.setGravity(Gravity.CENTER_VERTICAL);
            nameView = new TextView(context);
            TextStyles.applyTextStyle(nameView, TextStyle2.ROW_TITLE, 0, R.color.ql_on_surface);
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            top.addView(nameView, new LayoutParams(0, -2, 1.0F));
            callView = new ImageView(context);
            callView.setImageResource(R.drawable.ic_call);
            callView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_primary)));
            LayoutParams callParams = new LayoutParams(DimenUtils.dp(context, 18), DimenUtils.dp(context, 18));
            callParams.setMarginStart(DimenUtils.dp(context, 6));
            top.addView(callView, callParams);
            timeView = new TextView(context);
            TextStyles.applyTextStyle(timeView, TextStyle2.SUPPORTING, 0, R.color.ql_on_surface_variant);
            LayoutParams timeParams = new LayoutParams(-2, -2);
            timeParams.setMarginStart(DimenUtils.dp(context, 8));
            top.addView(timeView, timeParams);
            column.addView(top, new LayoutParams(-1, -2));
            LinearLayout bottom = new LinearLayout(context);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            previewView = new TextView(context);
            TextStyles.applyTextStyle(previewView, TextStyle2.SUPPORTING, 0, R.color.ql_on_surface_variant);
            previewView.setMaxLines(1);
            previewView.setEllipsize(TextUtils.TruncateAt.END);
            bottom.addView(previewView, new LayoutParams(0, -2, 1.0F));
            unreadView = new TextView(context);
            TextStyles.applyTextStyle(unreadView, TextStyle2.SUPPORTING, 700, R.color.ql_on_primary);
            unreadView.setGravity(Gravity.CENTER);
            unreadView.setMinWidth(DimenUtils.dp(context, 22));
            unreadView.setPadding(DimenUtils.dp(context, 6), 0, DimenUtils.dp(context, 6), 0);
            unreadView.setBackground(DimenUtils.roundedRect(context, context.getColor(R.color.ql_primary), DimenUtils.dpFloat(context, 11.0F), 0, 0));
            LayoutParams unreadParams = new LayoutParams(-2, DimenUtils.dp(context, 22));
            unreadParams.setMarginStart(DimenUtils.dp(context, 8));
            bottom.addView(unreadView, unreadParams);
            column.addView(bottom, new LayoutParams(-1, -2));
            addView(column, new LayoutParams(0, -2, 1.0F));
        }

        public final void bind(String name, String time, String preview, int unread, boolean inCall) {
            String shown = name == null ? "" : name;
            nameView.setText(shown);
            avatar.setText(shown.isEmpty() ? "" : shown.substring(0, shown.offsetByCodePoints(0, 1)).toUpperCase(Locale.ROOT));
            timeView.setText(time);
            timeView.setVisibility(time == null ? GONE : VISIBLE);
            previewView.setText(preview);
            previewView.setVisibility(preview == null ? GONE : VISIBLE);
            unreadView.setText(countFormat.format(unread));
            unreadView.setVisibility(unread > 0 ? VISIBLE : GONE);
            callView.setVisibility(inCall ? VISIBLE : GONE);
        }
    }
}
