package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.Unit;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

/**
 * The chat screen's result callbacks: 0 the picked image, 1 the photo sent, 2 the camera capture,
 * 3 the group info result, 4 the microphone permission, 5 the photo viewer's result. Kind 0: a
 * picked image goes to the send photo screen. Kind 1: a sent photo answered the reply target,
 * which the composer then drops; no photo from the image (1002) tells so. Kind 4: granted starts
 * the recording, refused tells so, with a way to the app's settings. The camera (2) and group info
 * (3) come in with their parts.
 */
public final class LauncherCallback implements ActivityResultCallback {
    public final ChatActivity activity;
    public final byte kind;

    public LauncherCallback(ChatActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 0: {
                ActivityResult picked = (ActivityResult) result;
                Intent data = picked.getData();
                if (picked.getResultCode() == android.app.Activity.RESULT_OK && data != null && data.getData() != null) {
                    activity.openSendPhoto(data.getData().toString());
                }
                return;
            }
            case 1: {
                ActivityResult sent = (ActivityResult) result;
                if (sent.getResultCode() == android.app.Activity.RESULT_OK) {
                    activity.autoScrollEnabled = true;
                    activity.composerBar.setReplyTarget(activity.getMileDexApplication().getSession().getDraftReplyPreview(activity.chatId));
                } else if (sent.getResultCode() == org.miledex.android.ui.SendPhotoActivity.RESULT_NO_PHOTO) {
                    activity.newMessagesOverlay.showSnackbar(activity.getString(R.string.common_snackbar_failed), null, null);
                }
                return;
            }
            case 4:
                if (Boolean.TRUE.equals(result)) {
                    activity.getMileDexApplication().getSession().startVoiceRecording(activity.chatId);
                } else {
                    activity.newMessagesOverlay.showSnackbar(activity.getString(R.string.chat_mic_off),
                            activity.getString(R.string.chat_mic_off_settings), () -> {
                                Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(settings);
                                return Unit.INSTANCE;
                            });
                }
                return;
            case 5: {
                // 1001: the viewer's "Reply" stored the photo as the draft's reply target; the
                // composer shows it and takes the focus (CH10).
                String chatId = activity.chatId;
                if (((ActivityResult) result).getResultCode() == 1001 && chatId != null
                        && activity.composerBar != null) {
                    activity.composerBar.setReplyTarget(activity.getMileDexApplication().getSession().getDraftReplyPreview(chatId));
                    activity.composerBar.messageInput.requestFocus();
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
