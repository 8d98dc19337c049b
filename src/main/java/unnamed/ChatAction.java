/*
 * Runs one of two message actions for the chat screen, chosen by a mode byte. Mode 0 stores the
 * message as the session's draft reply for this chat. It then shows the resulting preview in the
 * composer bar and focuses the input. Any other mode cancels the chat subscription job and
 * replaces any open confirmation dialog with a delete confirmation for the message. The activity
 * is told which message that dialog targets. Both paths return Unit.
 */
package unnamed;

import android.app.Dialog;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

public final class ChatAction implements Function0<Object> {
    public final ChatActivity activity;
    /**
     * 0 selects the reply path; every other value selects the delete-confirmation path.
     */
    public final byte mode;
    public final ChatMessage target;

    public ChatAction(ChatActivity chatActivity, ChatMessage messageItem, byte mode) {
        this.mode = mode;
        this.activity = chatActivity;
        this.target = messageItem;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        Unit unit = Unit.INSTANCE;
        int i = 0;
        ChatMessage messageItem = this.target;
        switch (mode) {
            case 0: {
                ChatActivity chatActivity = this.activity;
                Session state = chatActivity.getMileDexApplication().getSession();
                String chatId = chatActivity.chatId;
                // chatId is a late-initialized activity property; reading it before it is set
                // throws through the helper.
                if (chatId == null) {
                    Coroutines.throwUninitializedProperty("chatId");
                    throw null;
                }
                // The draft is stored before the preview is read back, so the preview reflects
                // this message.
                state.setDraftReply(chatId, messageItem.eventId);
                String currentChatId = chatActivity.chatId;
                if (currentChatId == null) {
                    Coroutines.throwUninitializedProperty("chatId");
                    throw null;
                }
                TimelineReplyQuote replyQuote = state.getDraftReplyPreview(currentChatId);
                ChatComposerBar composerBar = chatActivity.composerBar;
                if (composerBar == null) {
                    Coroutines.throwUninitializedProperty("composerBar");
                    throw null;
                }
                composerBar.setReplyTarget(replyQuote);
                ChatComposerBar chatComposerBar = chatActivity.composerBar;
                if (chatComposerBar == null) {
                    Coroutines.throwUninitializedProperty("composerBar");
                    throw null;
                }
                EditText editText = chatComposerBar.messageInput;
                editText.requestFocus();
                CharSequence text = editText.getText();
                // Puts the cursor after any existing text. With null text it falls back to
                // position 0.
                editText.setSelection(text != null ? text.length() : i);
                // Deferred with post so the runnable runs on a later pass of the UI thread, after
                // the focus request above.
                editText.post(new ActionRunnable(chatComposerBar, (byte) 2));
                return unit;
            }
            default: {
                ChatActivity chatActivity2 = this.activity;
                // Any running chat subscription job is cancelled and the field cleared before the
                // dialog opens.
                Job loadJob = chatActivity2.chatSubscription;
                if (loadJob != null) {
                    loadJob.cancel(null);
                }
                chatActivity2.chatSubscription = null;
                Dialog dialog = chatActivity2.confirmDialog;
                // Only one confirmation dialog is kept: a previous one is dismissed before being
                // replaced.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The holder lets the delete and dismiss listeners reach the dialog, which does
                // not exist yet when the delete listener is constructed.
                Ref.ObjectRef holder = new Ref.ObjectRef();
                String string = chatActivity2.getString(R.string.msg_delete_title);
                string.getClass();
                String string2 = chatActivity2.getString(R.string.msg_delete_text);
                string2.getClass();
                String string3 = chatActivity2.getString(R.string.common_cancel);
                String string4 = chatActivity2.getString(R.string.common_delete);
                string4.getClass();
                // Title, text and delete label are null-checked first; the cancel label is passed
                // without a check.
                Dialog confirmDialog = new ConfirmDialog(chatActivity2, string, string2, string4, string3, true, null, new DeleteListener(holder, chatActivity2, messageItem, (byte) 0), 128);
                holder.element = confirmDialog;
                confirmDialog.setOnDismissListener(new DismissHandler(chatActivity2, holder, (byte) 1));
                Object shownDialog = holder.element;
                if (shownDialog == null) {
                    Coroutines.throwUninitializedProperty("dialog");
                    throw null;
                }
                // The activity records the dialog and the id of the message it targets before
                // showing it.
                ConfirmDialog actionDialog = chatActivity2.confirmDialog = (ConfirmDialog) shownDialog;
                chatActivity2.confirmMessageId = messageItem.id;
                actionDialog.show();
                return unit;
            }
        }
    }
}
