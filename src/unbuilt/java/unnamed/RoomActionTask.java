/*
 * Runnable that reloads a chat by id and writes back a copy only if its pendingKey still equals
 * matchKey. If the chat is gone or its key has changed, the task does nothing. The two switch
 * branches run identical steps, so every actionType value has the same effect.
 */
package unnamed;

public final class RoomActionTask implements Runnable {
    public final byte actionType;
    public final DirectChatManager store;
    public final ChatEntity room;
    public final String matchKey;

    public RoomActionTask(DirectChatManager store, ChatEntity room, String matchKey, byte actionType) {
        this.actionType = actionType;
        this.store = store;
        this.room = room;
        this.matchKey = matchKey;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0: {
                DirectChatManager dm = this.store;
                ChatEntity r = this.room;
                String str = this.matchKey;
                ChatEntity currentChat = dm.roomStore.findById(r.id);
                // Matching pendingKey against the key captured at creation limits the update to
                // the same pending state that scheduled this task.
                if (currentChat != null && CoreUtils.areEqual(currentChat.pendingKey, str)) {
                    // The copy is made from currentChat, the freshly loaded record, not from the
                    // room captured when the task was built.
                    dm.roomStore.update(ChatEntity.copy(currentChat, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, 134152191));
                }
                return;
            }
            default: {
                DirectChatManager dm = this.store;
                ChatEntity r = this.room;
                String str = this.matchKey;
                ChatEntity currentChat = dm.roomStore.findById(r.id);
                if (currentChat != null && CoreUtils.areEqual(currentChat.pendingKey, str)) {
                    dm.roomStore.update(ChatEntity.copy(currentChat, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, 134152191));
                }
                return;
            }
        }
    }
}
