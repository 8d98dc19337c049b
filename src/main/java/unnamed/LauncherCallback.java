package unnamed;

import androidx.activity.result.ActivityResultCallback;

import org.miledex.android.ui.ChatActivity;

/**
 * The chat screen's result callbacks: 0 the picked image, 1 the photo sent, 2 the camera capture,
 * 3 the group info result, 4 the microphone permission, 5 the photo viewer's result. Kinds 0 to 4
 * come in with the chat's media and voice sending, which are not in the build yet.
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
        if (kind == 5) {
            // 1001: the viewer's "Reply" stored the photo as the draft's reply target; the composer
            // shows it and takes the focus (CH10).
            String chatId = activity.chatId;
            if (((androidx.activity.result.ActivityResult) result).getResultCode() == 1001 && chatId != null
                    && activity.composerBar != null) {
                activity.composerBar.setReplyTarget(activity.getMileDexApplication().getSession().getDraftReplyPreview(chatId));
                activity.composerBar.messageInput.requestFocus();
            }
            return;
        }
        throw new IllegalStateException("kind " + kind + " is not in the build yet");
    }
}
