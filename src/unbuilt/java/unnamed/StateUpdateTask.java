/*
 * Runnable that rewrites a stored room record through ChatMemberState.copy, applying the change
 * only while the record still carries the request id this task was created with.
 */
package unnamed;

public final class StateUpdateTask implements Runnable {

    public final byte mode;
    public final ChatMemberState event;
    public final ChatSession2 client;
    public final String expectedId;

    public StateUpdateTask(ChatSession2 client, ChatMemberState event, String str, byte mode) {
        this.mode = mode;
        this.client = client;
        this.event = event;
        this.expectedId = str;
    }
    @Override public final void run() {
        // Both mode branches perform the same lookup and save.
        switch (this.mode) {
            case 0:
                ChatMemberState current = this.client.rooms.find(this.event.id);
                // The pendingRequestId match drops the update when the room is gone or a different
                // request has since replaced the one this task belongs to.
                if (current != null && Checks.equal(current.pendingRequestId, this.expectedId)) {
                    // The record is rebuilt from current rather than from the captured event, so
                    // changes saved after this task was created are kept; the final mask argument
                    // decides which fields copy resets.
                    this.client.rooms.save(ChatMemberState.copy(current, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, 134152191));
                }
                break;
            default:
                ChatMemberState current2 = this.client.rooms.find(this.event.id);
                if (current2 != null && Checks.equal(current2.pendingRequestId, this.expectedId)) {
                    this.client.rooms.save(ChatMemberState.copy(current2, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, 134152191));
                }
                break;
        }
    }
}
