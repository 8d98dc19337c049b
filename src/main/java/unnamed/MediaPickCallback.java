/*
 * Receives activity results for a media picker and starts an upload when a result is usable. Each
 * upload path sets the owner busy, resets its sheet and launches a MediaUploadTask on the
 * activity's lifecycle scope, so the task is cancelled when that activity is destroyed. A picked
 * item is handed over as its Uri string with no file. A camera capture is handed over as the
 * file's absolute path together with the File itself.
 */
package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One callback for two results, chosen by kind. Kind 0 takes a picked Uri. Any other kind takes a
 * Boolean about captureFile.
 */
public final class MediaPickCallback implements ActivityResultCallback<Object> {
    public final MediaPickerViewModel owner;
    public final byte kind;

    public MediaPickCallback(MediaPickerViewModel mediaPickerViewModel, byte b) {
        this.kind = b;
        this.owner = mediaPickerViewModel;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) result;
                // A null Uri does nothing, leaving busy and the sheet as they were.
                if (uri != null) {
                    String uri2 = uri.toString();
                    uri2.getClass();
                    MediaPickerViewModel mediaPickerViewModel = this.owner;
                    mediaPickerViewModel.busy = true;
                    mediaPickerViewModel.resetSheet();
                    // The task gets the Uri string and a null File, unlike the capture path, which
                    // passes its file along.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mediaPickerViewModel.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new MediaUploadTask((byte) 0, uri2, null, mediaPickerViewModel));
                    return;
                }
                return;
            default:
                // A callback of any kind other than 0 must be registered with a contract that
                // yields a Boolean, or this cast throws.
                boolean booleanValue = ((Boolean) result).booleanValue();
                MediaPickerViewModel mediaPickerViewModel2 = this.owner;
                File file = mediaPickerViewModel2.captureFile;
                // captureFile is cleared before the checks, so a single file is used by at most
                // one result.
                mediaPickerViewModel2.captureFile = null;
                // Only a successful capture into an existing, non-empty regular file is uploaded;
                // a false result or a zero-length file has its file deleted instead, e.g. true
                // with a 0-byte file deletes it.
                if (!booleanValue || file == null || !file.isFile() || file.length() <= 0) {
                    if (file != null) {
                        file.delete();
                        return;
                    }
                    return;
                }
                String absolutePath = file.getAbsolutePath();
                absolutePath.getClass();
                mediaPickerViewModel2.busy = true;
                mediaPickerViewModel2.resetSheet();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mediaPickerViewModel2.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new MediaUploadTask((byte) 0, absolutePath, file, mediaPickerViewModel2));
                return;
        }
    }
}
