/*
 * Clears the photo viewer's reference to a dialog when that dialog is dismissed, choosing the
 * behaviour from the kind byte. Kind 1 releases the primary dialog. Any kind other than 0 or 1
 * reads its dialog from a Ref holder, releases the secondary dialog and cancels the job paired
 * with it.
 */
package unnamed;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

import org.miledex.android.ui.PhotoViewerActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the branch in onDismiss: 1 for the primary dialog, 0 throws, and every other value
     * takes the secondary-dialog path.
     */
    public final byte kind;
    public final LocalizedActivity owner;
    /**
     * Holds a ModalDialog for kind 1, and for other kinds a Ref.ObjectRef whose element is filled
     * in later.
     */
    public final Object dialog;

    public DismissListener(LocalizedActivity owner, Object dialog, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Job job;
        switch (this.kind) {
            case 0:
                // Kind 0 named an error dialog of the chat screen that the chat screen does not
                // have; nothing passes it.
                throw new IllegalStateException("kind 0");
            case 1:
                PhotoViewerActivity viewer = (PhotoViewerActivity) this.owner;
                // The reference is cleared only when it still points at this exact dialog. A newer
                // dialog stored after this one opened stays in place.
                if (viewer.primaryDialog == ((ModalDialog) this.dialog)) {
                    viewer.primaryDialog = null;
                    return;
                }
                return;
            default:
                PhotoViewerActivity photoViewer = (PhotoViewerActivity) this.owner;
                // The holder is read at dismiss time, so its element must have been set by then;
                // an unset element throws.
                Object settingsDialog = ((Ref.ObjectRef) this.dialog).element;
                if (settingsDialog == null) {
                    Checks.throwUninitialized("dialog");
                    throw null;
                }
                if (photoViewer.secondaryDialog == ((ConfirmDialog) settingsDialog)) {
                    photoViewer.secondaryDialog = null;
                    // The pending job is cancelled only together with its own dialog, then dropped
                    // so a later dismiss does not cancel it again.
                    if (photoViewer.secondaryJob != null && (job = photoViewer.secondaryJob) != null)
                        job.cancel(null);
                    photoViewer.secondaryJob = null;
                    return;
                }
                return;
        }
    }
}
