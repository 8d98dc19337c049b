/*
 * Runs one of three chat-message actions, chosen by the action byte given at construction. Case 0
 * runs a RoomRemovalTask in a database transaction and posts room and session updates if it
 * succeeds. Case 1 drops the matching pending message and its job, runs a MultiTaskRunnable in a
 * transaction, cancels any transfer and posts updates. Any other value copies the text to the
 * clipboard. Every branch returns do1.a.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;

import java.util.Map;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

public final class ChatMessageAction implements ActionCallback {

    public final byte action;
    public final ChatActivity activity;
    public final String text;

    public ChatMessageAction(ChatActivity chatActivity, String text, byte action) {
        this.action = action;
        this.activity = chatActivity;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                ChatActivity chatActivity = this.activity;
                String message = this.text;
                int defaultFlags = ChatActivity.DEFAULT_FLAGS;
                AppComponent appComponent = chatActivity.appComponent();
                ChatRepository repository = appComponent.chatRepository();
                String chatId = chatActivity.chatId;
                // chatId must be set before the action runs. Otherwise throwUninitialized throws,
                // and the throw null after it is never reached.
                if (chatId == null) {
                    Checks.throwUninitialized("chatId");
                    throw null;
                }
                ChatSyncController chatSyncController = (ChatSyncController) repository;
                chatSyncController.getClass();
                DataStoreHandle analyticsReporter = chatSyncController.analyticsReporter;
                // Nothing happens when the controller has no analyticsReporter or when its closed
                // flag is true.
                if (analyticsReporter != null && !((Boolean) analyticsReporter.closed.get()).booleanValue()) {
                    ChatSession session = analyticsReporter.client.state.currentSession;
                    // In this case a missing current session skips all the work, including the
                    // transaction.
                    if (session != null) {
                        DatabaseBase db = analyticsReporter.database;
                        RoomRemovalTask roomRemovalTask = new RoomRemovalTask(analyticsReporter, chatId, message, (byte) 1);
                        db.getClass();
                        // The transaction's Boolean result gates everything below. When it is
                        // false, no updates are posted and no room update is scheduled.
                        boolean inTx = (Boolean) db.runInTransaction(new LambdaAdapter(roomRemovalTask, (byte) 26));
                        if (inTx) {
                            analyticsReporter.roomUpdates.post(chatId);
                            analyticsReporter.sessionUpdates.post(session.accountId);
                            // scheduleRoomUpdate is called only while holding the reporter's lock,
                            // the same lock that guards pendingMessages and pendingJobs in case 1.
                            synchronized (analyticsReporter.lock) {
                                analyticsReporter.scheduleRoomUpdate(chatId);
                            }
                        }
                    }
                }

                return do1.a;
            case 1:
                chatActivity = this.activity;
                message = this.text;
                defaultFlags = ChatActivity.DEFAULT_FLAGS;
                appComponent = chatActivity.appComponent();
                repository = appComponent.chatRepository();
                chatId = chatActivity.chatId;
                if (chatId == null) {
                    Checks.throwUninitialized("chatId");
                    throw null;
                }
                chatSyncController = (ChatSyncController) repository;
                chatSyncController.getClass();
                analyticsReporter = chatSyncController.analyticsReporter;
                if (analyticsReporter != null && !((Boolean) analyticsReporter.closed.get()).booleanValue()) {
                    ChatSession session = analyticsReporter.client.state.currentSession;
                    CoroutineContextBase job = null;
                    // The pending entry is removed only when its text still equals this message. A
                    // different pending text for the same chat is left in place, and so is its
                    // job.
                    synchronized (analyticsReporter.lock) {
                        Map pendingMessages = analyticsReporter.pendingMessages;
                        if (Checks.areEqual(pendingMessages.get(chatId), message)) {
                            Map pendingMessages2 = analyticsReporter.pendingMessages;
                            pendingMessages2.remove(chatId);
                            Map jobs = analyticsReporter.pendingJobs;
                            job = (CoroutineContextBase) jobs.remove(chatId);
                        }
                    }

                    // The job is cancelled after the lock is released, so cancel runs without
                    // holding the reporter's lock.
                    if (job != null) {
                        job.cancel(null);
                    }

                    DatabaseBase db = analyticsReporter.database;
                    MultiTaskRunnable runnable = new MultiTaskRunnable(analyticsReporter, chatId, message, (byte) 5);
                    db.getClass();
                    db.runInTransaction(new LambdaAdapter(runnable, (byte) 25));
                    MessageStore messageStore = analyticsReporter.messageStore;
                    // When there is no messageStore, the transfer step is skipped and the rest
                    // still runs.
                    if (messageStore != null) {
                        messageStore.cancelTransfer(message);
                    }


                    analyticsReporter.roomUpdates.post(chatId);
                    // Unlike case 0, a null session skips only the session update; the transaction
                    // and the room update still happen.
                    if (session != null) {
                        analyticsReporter.sessionUpdates.post(session.accountId);
                    }


                    synchronized (analyticsReporter.lock) {
                        MediaAssetDao mediaAssetDao = analyticsReporter.mediaAssets;
                        mediaAssetDao.getClass();
                        ChatStoreQuery query = new ChatStoreQuery(chatId, (byte) 26);

                        // A room update is scheduled only if the query finds a StoredRoom for
                        // chatId.
                        if ((StoredRoom) CoroutineHelpers.runQuery(mediaAssetDao.database, true, false, query) != null) {
                            analyticsReporter.scheduleRoomUpdate(chatId);
                        }
                    }

                }

                return do1.a;
            default:
                chatActivity = this.activity;
                message = this.text;
                defaultFlags = ChatActivity.DEFAULT_FLAGS;

                Object systemService = chatActivity.getSystemService("clipboard");
                ClipboardManager clipboardManager = null;
                // If the service is missing or is not a ClipboardManager, nothing is copied, but
                // the snackbar below still shows on older releases.
                if (systemService instanceof ClipboardManager) {
                    clipboardManager = (ClipboardManager) systemService;
                }
                if (clipboardManager != null) {
                    String placeholder = chatActivity.getString(R.string.chat_message_placeholder);
                    ClipData clip = ClipData.newPlainText(placeholder, message);
                    clipboardManager.setPrimaryClip(clip);
                }
                // From API 33 on, the platform shows its own confirmation when the clipboard
                // changes, so the in-app snackbar appears only up to API 32.
                if (Build.VERSION.SDK_INT <= 32) {
                    NewMessagesOverlay overlay = chatActivity.snackbarHost;
                    // snackbarHost must be initialized by this point, or throwUninitialized
                    // throws.
                    if (overlay == null) {
                        Checks.throwUninitialized("snackbarHost");
                        throw null;
                    }
                    String string = chatActivity.getString(R.string.common_copied);
                    NewMessagesOverlay.show(overlay, string, null, null, 14);
                    return do1.a;
                }

                return do1.a;
        }
    }
}
