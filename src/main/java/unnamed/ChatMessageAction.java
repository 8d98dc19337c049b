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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

public final class ChatMessageAction implements Function0<Object> {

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
                Session repository = chatActivity.getMileDexApplication().getSession();
                String chatId = chatActivity.chatId;
                // chatId must be set before the action runs. Otherwise throwUninitialized throws,
                // and the throw null after it is never reached.
                if (chatId == null) {
                    Coroutines.throwUninitializedProperty("chatId");
                    throw null;
                }
                Session chatSyncController = repository;
                DataStoreHandle analyticsReporter = chatSyncController.getDraftManager();
                // Nothing happens when the controller has no analyticsReporter or when its closed
                // flag is true.
                if (analyticsReporter != null && !analyticsReporter.getSyncSuspended().invoke()) {
                    StoredSessionRecord session = analyticsReporter.getSessionPref().invoke();
                    // In this case a missing current session skips all the work, including the
                    // transaction.
                    if (session != null) {
                        MediaAssetRepository dao = analyticsReporter.getDao();
                        // The transaction's Boolean result gates everything below. When it is
                        // false, no updates are posted and no room update is scheduled.
                        boolean inTx = analyticsReporter.getDatabase().runInTransaction(() -> dao.markPending(chatId, message));
                        if (inTx) {
                            analyticsReporter.getConversationNotifier().invoke(chatId);
                            analyticsReporter.getUserNotifier().invoke(session.userId);
                            // scheduleRoomUpdate is called only while holding the reporter's lock,
                            // the same lock that guards pendingMessages and pendingJobs in case 1.
                            synchronized (analyticsReporter.getLock()) {
                                analyticsReporter.launchSync(chatId);
                            }
                        }
                    }
                }

                return Unit.INSTANCE;
            case 1:
                chatActivity = this.activity;
                message = this.text;
                repository = chatActivity.getMileDexApplication().getSession();
                chatId = chatActivity.chatId;
                if (chatId == null) {
                    Coroutines.throwUninitializedProperty("chatId");
                    throw null;
                }
                chatSyncController = repository;
                analyticsReporter = chatSyncController.getDraftManager();
                if (analyticsReporter != null && !analyticsReporter.getSyncSuspended().invoke()) {
                    StoredSessionRecord session = analyticsReporter.getSessionPref().invoke();
                    Job job = null;
                    // The pending entry is removed only when its text still equals this message. A
                    // different pending text for the same chat is left in place, and so is its
                    // job.
                    synchronized (analyticsReporter.getLock()) {
                        java.util.Map pendingMessages = analyticsReporter.getInFlight();
                        if (java.util.Objects.equals(pendingMessages.get(chatId), message)) {
                            java.util.Map pendingMessages2 = analyticsReporter.getInFlight();
                            pendingMessages2.remove(chatId);
                            java.util.Map jobs = analyticsReporter.getJobs();
                            job = (Job) jobs.remove(chatId);
                        }
                    }

                    // The job is cancelled after the lock is released, so cancel runs without
                    // holding the reporter's lock.
                    if (job != null) {
                        job.cancel(null);
                    }

                    MediaAssetRepository dao = analyticsReporter.getDao();
                    MultiTaskRunnable runnable = new MultiTaskRunnable(analyticsReporter, chatId, message, (byte) 5);
                    analyticsReporter.getDatabase().runInTransaction(runnable);


                    analyticsReporter.getConversationNotifier().invoke(chatId);
                    // Unlike case 0, a null session skips only the session update; the transaction
                    // and the room update still happen.
                    if (session != null) {
                        analyticsReporter.getUserNotifier().invoke(session.userId);
                    }


                    synchronized (analyticsReporter.getLock()) {

                        // A room update is scheduled only if the query finds a StoredRoom for
                        // chatId.
                        if (dao.findByKey(chatId) != null) {
                            analyticsReporter.launchSync(chatId);
                        }
                    }

                }

                return Unit.INSTANCE;
            default:
                chatActivity = this.activity;
                message = this.text;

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
                    NewMessagesOverlay overlay = chatActivity.newMessagesOverlay;
                    // snackbarHost must be initialized by this point, or throwUninitialized
                    // throws.
                    if (overlay == null) {
                        Coroutines.throwUninitializedProperty("snackbarHost");
                        throw null;
                    }
                    String string = chatActivity.getString(R.string.common_copied);
                    NewMessagesOverlay.show(overlay, string, null, null, 14);
                    return Unit.INSTANCE;
                }

                return Unit.INSTANCE;
        }
    }
}
