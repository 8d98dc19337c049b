package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Click on a call row. Kind 1 (the chats screen's "return to the call" strip) opens the call
 * screen for the chat without joining again.
 */
public final class CallStripClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String chatId;
    public final byte kind;

    public CallStripClickListener(Activity activity, String chatId, byte kind) {
        this.activity = activity;
        this.chatId = chatId;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                activity.startActivity(ErrorUtils.callActivityIntent(activity, chatId, false, false));
                return;
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
