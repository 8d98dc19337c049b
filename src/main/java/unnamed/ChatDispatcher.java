/*
 * Runs one of three callbacks picked by mode. Mode 0 launches a coroutine on the activity's
 * lifecycle scope with a message id and new text. Mode 1 sends the first argument as text: it
 * writes a row in a database transaction, tells the conversation and user listeners, and starts a
 * sync if the row came out pending. Other modes find the next delimiter in a char sequence. For
 * modes 0 and 1 the target must be a ChatActivity; for other modes it must be a char array.
 */
package unnamed;

import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.miledex.android.ui.ChatActivity;

public final class ChatDispatcher implements Function2<Object, Object, Object> {
    /**
     * Selects the branch of invoke. Modes 0 and 1 cast target to ChatActivity; any other value
     * casts it to char[].
     */
    public final byte mode;
    public final Object target;

    public ChatDispatcher(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        byte mode = this.mode;
        Object target = this.target;

        kotlin.Pair pair = null;

        switch (mode) {
            case 0: {
                ChatActivity activity = (ChatActivity) target;
                ChatMessage item = (ChatMessage) p0;
                String newText = (String) p1;

                // These getClass calls are null checks: a null item or text throws
                // NullPointerException before anything is launched.
                item.getClass();
                newText.getClass();

                String messageId = item.id;

                // launch returns at once, so invoke returns Unit before the block runs; the
                // message id is read here, before launching.
                BuildersKt.launch(DiffCallback.lifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatSuspendBlock(activity, messageId, newText, null, (byte) 2));
                return Unit.INSTANCE;
            }

            case 1: {
                ChatActivity activity = (ChatActivity) target;

                String fileName = (String) p0;
                String mimeType = (String) p1;

                fileName.getClass();

                // Both scroll flags are set before any check below, so they stay set even when
                // nothing gets sent.
                activity.scrollTargetLocked = true;
                activity.autoScrollEnabled = true;

                Session session = activity.getMileDexApplication().getSession();
                String chatId;
                DataStoreHandle manager;
                StoredSessionRecord avatarRef;
                String text;

                chatId = activity.chatId;

                session.getClass();

                manager = session.getDraftManager();
                // Nothing is sent, and Unit is still returned, when there is no draft manager,
                // when sync is suspended or when no session record is stored.
                if (manager == null) {} else if (!(Boolean) manager.getSyncSuspended().invoke()) {
                    avatarRef = (StoredSessionRecord) manager.getSessionPref().invoke();
                    if (avatarRef == null) {} else {
                        // at most 4000 characters are sent
                        text = StringsKt.take(fileName, 4000);
                        // Text that is empty or only whitespace after truncation sends nothing.
                        if (!StringsKt.isBlank(text)) {
                            String uuid = UUID.randomUUID().toString();
                            uuid.getClass();

                            // Two separate random ids are made: a plain UUID and a local id with
                            // the "ql-" prefix.
                            String localId = "ql-" + UUID.randomUUID();
                            long timestamp = System.currentTimeMillis();

                            Ref.BooleanRef flag = new Ref.BooleanRef();

                            Ref.ObjectRef state = new Ref.ObjectRef();
                            // The status starts as "FAILED". The task runs inside the transaction
                            // and may replace it; only "PENDING" starts a sync below.
                            state.element = "FAILED";

                            org.miledex.android.engine.storage.MileDexDatabase dispatcher = manager.getDatabase();
                            // flag and state are Ref boxes, so the task can report its outcome
                            // back to this method after the transaction.
                            RoomEventTask task = new RoomEventTask(manager, avatarRef, mimeType, chatId, state, uuid, localId, text, timestamp, flag);

                            dispatcher.getClass();
                            dispatcher.runInTransaction(task);

                            // Listeners are told only when the task set the flag. The chat id goes
                            // to the conversation notifier and the record's user id goes to the
                            // user notifier.
                            if (flag.element) {
                                manager.getConversationNotifier().invoke(chatId);
                                manager.getUserNotifier().invoke(avatarRef.userId);

                                if ("PENDING".equals(state.element)) {
                                    // launchSync runs while holding manager.lock.
                                    synchronized (manager.getLock()) {
                                        manager.launchSync(chatId);
                                    }
                                }
                            }
                        }
                    }
                }

                return Unit.INSTANCE;
            }

            default: {
                char[] delimiters = (char[]) target;
                CharSequence input = (CharSequence) p0;
                int startAt = (Integer) p1;

                input.getClass();

                // Searches from startAt and matches case exactly, because ignoreCase is false.
                int index = StringsKt.indexOfAny(input, delimiters, startAt, false);

                // Each match is one char, so the pair is (index, 1). For example, delimiters
                // {',',';'} with "a,b" from 0 give (1, 1); with no match the result is null.
                if (index >= 0) {
                    Integer integer = index;
                    Integer integer1 = 1;
                    pair = new kotlin.Pair(integer, integer1);
                }

                return pair;
            }
        }
    }
}
