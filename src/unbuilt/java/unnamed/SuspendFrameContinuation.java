/*
 * Carries the state MediaSyncManager.processUpload needs to resume after suspending: the resumed
 * result, the label, and locals such as the room record and local event.
 */
package unnamed;

/* Suspend-state machine continuation */
public final class SuspendFrameContinuation extends wd {

    public Object result;
    public int label;
    /* Locals carried across suspension points. */
    public String name;
    public int bitField;
    public DirectRoomRecord roomRecord;
    public LocalEvent localEvent;

    public final MediaSyncManager owner;

    public SuspendFrameContinuation(MediaSyncManager manager, wd completion) {
        super(completion);
        this.owner = manager;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // The label's sign bit is set before re-entering processUpload with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.processUpload(null, this);
    }
}
