package unnamed;

import androidx.activity.result.ActivityResultCallback;

import org.miledex.android.ui.ChatActivity;

/**
 * The chat screen's result callbacks: 0 the picked image, 1 the photo sent, 2 the camera capture,
 * 3 the group info result, 4 the microphone permission. They come in with the chat's media and
 * voice sending, which are not in the build yet.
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
        throw new IllegalStateException("kind " + kind + " is not in the build yet");
    }
}
