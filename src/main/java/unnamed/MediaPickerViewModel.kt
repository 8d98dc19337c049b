package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import android.net.Uri
import java.io.File
import org.miledex.android.R

/**
 * The photo picker of the profile, new group and edit group screens (ST1, NG1, EG1); built in the
 * screen's onCreate. A photo is taken with the camera into cache/camera_captures (ActionReference kind 3)
 * or chosen from the gallery; either result (MediaPickCallback) is prepared by
 * Session.prepareAvatar (MediaUploadTask case 0) while [busy], then handed to [onPicked].
 * [onRemove] removes the photo, [onCaptureFailed] reports a failure, [onChanged] redraws the screen
 * when the picker is idle again. The camera file survives recreation through [saveState].
 */
class MediaPickerViewModel(
    @JvmField val activity: ComponentActivity,
    @JvmField val session: Session,
    savedState: Bundle?,
    @JvmField val onPicked: (PreparedAvatarPhoto) -> Any?,
    @JvmField val onRemove: () -> Any?,
    @JvmField val onCaptureFailed: () -> Any?,
    @JvmField val onChanged: () -> Any?,
) {
    @JvmField val context: Context = activity

    /** True while a picked photo is being prepared; the screens lock their photo and save buttons. */
    @JvmField var busy: Boolean = false

    /** The file the camera writes into, from launch until its result arrives. */
    @JvmField var captureFile: File? = savedState?.getString(KEY_CAPTURE_FILE)?.let { File(it) }

    @JvmField val cameraLauncher: ActivityResultLauncher<Uri> =
        activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { MediaPickCallback(this, 1).onActivityResult(it) }

    @JvmField val galleryLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { MediaPickCallback(this, 0).onActivityResult(it) }

    /** The choice sheet (take, choose, remove) while it is shown. */
    @JvmField var sheet: Dialog? = null

    /**
     * Opens the choice sheet: take a photo, choose one, and remove when the screen has a photo. The
     * screens' photo button calls it (callers' setPickEnabled means it).
     */
    fun setHasPhoto(hasPhoto: Boolean) {
        if (sheet?.isShowing == true) return
        val choices = ModalDialog(activity, null, null)
        ModalDialog.addAction(choices, R.id.sheet_action_take_photo, R.drawable.ic_add_photo,
            activity.getString(R.string.common_take_photo), null, false, null,
            ActionReference(0, this, MediaPickerViewModel::class.java, "takePhoto", "takePhoto()V", 0, 3), 0)
        ModalDialog.addAction(choices, R.id.sheet_action_choose_photo, R.drawable.ic_photo_library,
            activity.getString(R.string.common_choose_photo), null, false, null, { choosePhoto() }, 0)
        if (hasPhoto) {
            ModalDialog.addAction(choices, R.id.sheet_action_remove_photo, R.drawable.ic_delete,
                activity.getString(R.string.common_remove_photo), null, true, null, { removePhoto() }, 0)
        }
        choices.setOnDismissListener { if (sheet === choices) sheet = null }
        sheet = choices
        choices.show()
    }

    /** Choose a photo from the gallery. */
    fun choosePhoto() {
        resetSheet()
        galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun removePhoto() {
        resetSheet()
        onRemove()
    }

    /** Closes the choice sheet. */
    fun resetSheet() {
        sheet?.dismiss()
        sheet = null
    }

    fun saveState(outState: Bundle) {
        outState.putString(KEY_CAPTURE_FILE, captureFile?.absolutePath)
    }

    /** onDestroy: the sheet goes; a capture still pending is deleted only when the screen closes for good. */
    fun release() {
        resetSheet()
        if (activity.isFinishing) {
            captureFile?.delete()
            captureFile = null
        }
    }

    private companion object {
        const val KEY_CAPTURE_FILE = "photo_picker_capture_file"
    }
}
