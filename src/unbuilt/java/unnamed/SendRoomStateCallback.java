/*
 * Handles upload progress for one room. value is the byte count so far, as a Long. While holding
 * store.lock, it checks that this upload is still active and still owned by the given job, records
 * the progress, and decides whether to notify. lastSent and lastCheck are mutable holders shared
 * across calls, so the throttling state carries from one callback to the next.
 */
package unnamed;

public final class SendRoomStateCallback implements DbTask {
    public final MessageStore store;
    public final String roomId;
    public final ValueHolder roomState;
    public final CoroutineContextBase session;
    public final TimeStamp lastSent;
    public final TimeStamp lastCheck;

    public SendRoomStateCallback(MessageStore store, String roomId, ValueHolder data, CoroutineContextBase session, TimeStamp lastSent, TimeStamp lastCheck) {
        this.store = store;
        this.roomId = roomId;
        this.roomState = data;
        this.session = session;
        this.lastSent = lastSent;
        this.lastCheck = lastCheck;
    }

    @Override
    public final Object invoke(Object value) {
        MessageStore store = this.store;
        String roomId = this.roomId;
        ValueHolder roomState = this.roomState;
        CoroutineContextBase coroutineContextBase = this.session;
        TimeStamp timeStamp = this.lastSent;
        TimeStamp timeStamp2 = this.lastCheck;
        long longValue = (Long) value;
        ContextKey contextKey = store.contextKey;
        // The time is read before the lock is taken, so the 100 ms check uses the time the
        // callback started.
        long currentTimeMillis = System.currentTimeMillis();
        boolean z;
        synchronized (store.lock) {
            // A callback from a job that no longer owns this upload in uploadJobs records nothing
            // and posts nothing.
            z = store.activeUploads.contains(roomState) && store.uploadJobs.get(roomState) == coroutineContextBase;
            if (z) {
                store.uploadProgress.put(roomState, Long.valueOf(longValue));
                long j = timeStamp.value;
                // Notify at most every 16 KiB of progress or every 100 ms.
                z = j == 0 || longValue - j >= 16384 || currentTimeMillis - timeStamp2.value >= 100;
                if (z) {
                    timeStamp.value = longValue;
                    timeStamp2.value = currentTimeMillis;
                }
            }
        }

        // The room update is posted after store.lock is released.
        if (z) {
            store.roomUpdates.post(roomId);
        }
        return do1.a;
    }
}
