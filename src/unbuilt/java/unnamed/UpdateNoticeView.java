// Parked part of UpdateNoticeView: the chat-screen constructor, whose screen is not in the build yet.
// The built class stands in src/main/java/unnamed/UpdateNoticeView.java; paste this back into it
// (and the import into the class) when ChatActivity compiles.
import org.miledex.android.ui.ChatActivity;
    /**
     * Chat-screen variant in mode 0: a single end-aligned ActionButton serves as actionsGroup,
     * with no label or click listener set in this constructor.
     */
    public UpdateNoticeView(ChatActivity context) {
        super(context);
        this.mode = 0;
        ChatListItemView message = new ChatListItemView(context);
        message.setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 8), DimenUtils.dp(context, 10), DimenUtils.dp(context, 8));
        this.messageView = message;
        this.actionsGroup = new ActionButton(context, ButtonStyle.TEXT, ButtonAlignment.END, false, false, 52);
        setBackgroundColor(context.getColor(R.color.ql_notice));
        setPadding(0, DimenUtils.dp(context, 4), DimenUtils.dp(context, 4), DimenUtils.dp(context, 4));
        addView(this.messageView);
        addView(this.actionsGroup);
    }

