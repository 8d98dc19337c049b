package unnamed;

import android.app.Dialog;
import android.widget.EditText;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

public final class ChatAction implements yq {
    public final ChatActivity activity;
    public final byte mode;
    public final MessageItem target;

    public ChatAction(ChatActivity chatActivity, MessageItem messageItem, byte mode) {
        this.mode = mode;
        this.activity = chatActivity;
        this.target = messageItem;
    }

    @Override
    public final Object a() {
        byte mode = this.mode;
        bz0 unit = bz0.a;
        int i = 0;
        MessageItem messageItem = this.target;
        // Mode 0 prepares a reply to the target message. Every other mode opens the delete
        // confirmation.
        switch (mode) {
            case 0: {
                int zero = ChatActivity.ZERO;
                ChatActivity chatActivity = this.activity;
                AppState state = chatActivity.getApp().getState();
                String chatId = chatActivity.chatId;
                // chatId and composerBar must already be set. A null here ends in an exception,
                // with throw null as the last resort.
                if (chatId == null) {
                    vw.K("chatId");
                    throw null;
                }
                // The draft target is stored first, and the quote is then built from state for the
                // same chat id.
                state.setDraftReplyTarget(chatId, messageItem.messageId);
                String currentChatId = chatActivity.chatId;
                if (currentChatId == null) {
                    vw.K("chatId");
                    throw null;
                }
                TimelineReplyQuote replyQuote = state.buildReplyQuote(currentChatId);
                ChatComposerBar composerBar = chatActivity.composerBar;
                if (composerBar == null) {
                    vw.K("composerBar");
                    throw null;
                }
                composerBar.setReplyTarget(replyQuote);
                ChatComposerBar chatComposerBar = chatActivity.composerBar;
                if (chatComposerBar == null) {
                    vw.K("composerBar");
                    throw null;
                }
                EditText editText = chatComposerBar.messageInput;
                editText.requestFocus();
                CharSequence text = editText.getText();
                // Puts the cursor after any existing text, or at 0 when the text is null.
                editText.setSelection(text != null ? text.length() : i);
                // Posted, so it runs after the current UI pass rather than immediately.
                editText.post(new ActionRunnable(chatComposerBar, (byte) 2));
                return unit;
            }
            default: {
                ChatActivity chatActivity2 = this.activity;
                // A running load job is cancelled and an open action dialog dismissed before a new
                // dialog replaces it.
                ay loadJob = chatActivity2.loadJob;
                if (loadJob != null) {
                    loadJob.cancel(null);
                }
                chatActivity2.loadJob = null;
                Dialog dialog = chatActivity2.actionDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                cj0 holder = new cj0();
                String string = chatActivity2.getString(R.string.msg_delete_title);
                string.getClass();
                String string2 = chatActivity2.getString(R.string.msg_delete_text);
                string2.getClass();
                String string3 = chatActivity2.getString(R.string.common_cancel);
                String string4 = chatActivity2.getString(R.string.common_delete);
                string4.getClass();
                Dialog confirmDialog = new ConfirmDialog(chatActivity2, string, string2, string4, string3, true, null, new DeleteListener(holder, chatActivity2, messageItem, (byte) 0), 128);
                // The holder lets DeleteListener and DismissHandler, created before the dialog,
                // reach it later. It is filled right after construction.
                holder.b = confirmDialog;
                confirmDialog.setOnDismissListener(new DismissHandler(chatActivity2, holder, (byte) 1));
                Object shownDialog = holder.b;
                if (shownDialog == null) {
                    vw.K("dialog");
                    throw null;
                }
                ConfirmDialog actionDialog = chatActivity2.actionDialog = (ConfirmDialog) shownDialog;
                // Records which message the open dialog refers to.
                chatActivity2.actionTargetId = messageItem.messageId;
                actionDialog.show();
                return unit;
            }
        }
    }
}
