/*
 * Captures the calling process's user id once, at construction.
 */
package unnamed;

public final class ProcessUid {
    public final int uid;

    public ProcessUid() {
        this.uid = android.os.Process.myUid();
    }
}
