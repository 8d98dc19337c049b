package unnamed;

import java.util.UUID;

import org.miledex.android.ui.ChatActivity;

/**
 * Mode picks one of three callbacks and fixes the expected types: modes 0 and 1 need a
 * ChatActivity target, any other mode needs a char[] target.
 */
public final class ChatDispatcher implements BinaryOperation {
    public final byte mode;
    public final Object target;

    public ChatDispatcher(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        byte mode = this.mode;
        Object target = this.target;

        IndexedPair pair = null;

        switch (mode) {
            case 0: {
                ChatActivity activity = (ChatActivity) target;
                MessageItem item = (MessageItem) p0;
                String newText = (String) p1;

                int zero = ChatActivity.ZERO;

                // These calls throw a NullPointerException early if item or newText is null.
                item.getClass();
                newText.getClass();

                String messageId = item.id;

                // Returns Unit at once; the block with the message id and new text runs later in
                // the activity's lifecycle scope.
                KtUtils.launch(Lifecycles.scopeOf(activity), null, null, new ChatSuspendBlock(activity, messageId, newText, null, (byte) 2), 3);
                return UnitValue.INSTANCE;
            }

            case 1: {
                ChatActivity activity = (ChatActivity) target;

                String fileName = (String) p0;
                String mimeType = (String) p1;

                int zero = ChatActivity.ZERO;

                fileName.getClass();

                // Both flags are set before any early exit below, so they stay set even when
                // nothing is sent.
                activity.hasAutoScrolled = true;
                activity.stickToBottom = true;

                Session session = activity.getApp().getSession();
                String chatId;
                MediaSyncManager manager;
                MediaRef avatarRef;
                String text;

                chatId = activity.chatId;
                if (chatId == null) {
                    KtUtils.throwUninitialized("chatId");
                    throw null;
                }

                session.getClass();

                manager = session.syncManager;
                // Nothing is sent without a sync manager, in offline mode, or without an avatar
                // ref; Unit is still returned.
                if (manager == null) {} else if (!(Boolean) manager.offlineMode.get()) {
                    avatarRef = manager.session.store.avatar;
                    if (avatarRef == null) {} else {
                        // at most 4000 characters are sent
                        text = Strings.truncate(4000, fileName);
                        // Text that is blank after truncation is not sent.
                        if (!Strings.isBlank(text)) {
                            String uuid = UUID.randomUUID().toString();
                            uuid.getClass();

                            // This is a second random UUID, distinct from uuid above.
                            String localId = "ql-" + UUID.randomUUID();
                            long timestamp = System.currentTimeMillis();

                            CompletionFlag flag = new CompletionFlag();

                            RoomState state = new RoomState();
                            // State starts as "FAILED"; only a task that changes it to "PENDING"
                            // leads to scheduling.
                            state.value = "FAILED";

                            Dispatcher dispatcher = manager.database;
                            RoomEventTask task = new RoomEventTask(manager, avatarRef, mimeType, chatId, state, uuid, localId, text, timestamp, flag);

                            dispatcher.getClass();
                            // The flag and state are read as soon as execute returns.
                            dispatcher.execute(new ArrayIterable(task, (byte) 20));

                            if (flag.value) {
                                manager.failedQueue.offer(chatId);
                                manager.completedQueue.offer(avatarRef.key);

                                if (KtUtils.areEqual(state.value, "PENDING")) {
                                    // scheduleJob runs while holding manager.lock.
                                    synchronized (manager.lock) {
                                        manager.scheduleJob(chatId);
                                    }
                                }
                            }
                        }
                    }
                }

                return UnitValue.INSTANCE;
            }

            default: {
                char[] delimiters = (char[]) target;
                CharSequence input = (CharSequence) p0;
                int startAt = (Integer) p1;

                input.getClass();

                // The pair is (match index, 1); the result is null when the index is negative.
                int index = Strings.indexOfAny(input, delimiters, startAt, false);

                if (index >= 0) {
                    Integer integer = index;
                    Integer integer1 = 1;
                    pair = new IndexedPair(integer, integer1);
                }

                return pair;
            }
        }
    }
}
