package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * One callback for two results, chosen by kind. Kind 0 takes a picked Uri. Any other kind takes a
 * Boolean about pendingFile.
 */
public final class MediaPickCallback implements Callback {
    public final MediaPickerViewModel owner;
    public final byte kind;

    public MediaPickCallback(MediaPickerViewModel mediaPickerViewModel, byte b) {
        this.kind = b;
        this.owner = mediaPickerViewModel;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) result;
                // A null Uri means nothing was picked, so nothing is uploaded.
                if (uri != null) {
                    String uri2 = uri.toString();
                    uri2.getClass();
                    MediaPickerViewModel mediaPickerViewModel = this.owner;
                    mediaPickerViewModel.uploading = true;
                    mediaPickerViewModel.pickerState.reset();
                    Coroutines.launch$default(AppScopes.viewModelScope(mediaPickerViewModel.scope), null, null, new MediaUploadTask(mediaPickerViewModel, uri2, null, null, (byte) 0), 3);
                    return;
                }
                return;
            default:
                boolean booleanValue = ((Boolean) result).booleanValue();
                MediaPickerViewModel mediaPickerViewModel2 = this.owner;
                File file = mediaPickerViewModel2.pendingFile;
                // pendingFile is cleared before the checks, so a single file is used by at most
                // one result.
                mediaPickerViewModel2.pendingFile = null;
                // On a false result or a missing, non-regular or empty file, any leftover file is
                // deleted and nothing is uploaded.
                if (!booleanValue || file == null || !file.isFile() || file.length() <= 0) {
                    if (file != null) {
                        file.delete();
                        return;
                    }
                    return;
                }
                String absolutePath = file.getAbsolutePath();
                absolutePath.getClass();
                mediaPickerViewModel2.uploading = true;
                mediaPickerViewModel2.pickerState.reset();
                Coroutines.launch$default(AppScopes.viewModelScope(mediaPickerViewModel2.scope), null, null, new MediaUploadTask(mediaPickerViewModel2, absolutePath, file, null, (byte) 0), 3);
                return;
        }
    }
}
