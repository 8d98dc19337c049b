package unnamed;

import android.view.View;

/**
 * The composer's buttons: 0 the microphone, 1 send, 2 cancel the recording, 3 send the
 * recording.
 */
public final class ComposerClickListener implements View.OnClickListener {
    public final ChatComposerBar bar;
    public final byte kind;

    public ComposerClickListener(ChatComposerBar bar, byte kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                bar.tertiaryHandler.invoke();
                return;
            case 1: {
                // The text goes out with the reply target; the composer is emptied at once.
                String text = bar.getCurrentText();
                String replyTo = bar.getCurrentReplyTargetId();
                bar.presenter.invoke(text, replyTo);
                bar.setDraftSilently("");
                bar.setReplyTarget(null);
                return;
            }
            case 2:
                bar.quaternaryHandler.invoke();
                return;
            default:
                // The recording goes out as an answer to the reply target, which is then cleared.
                bar.extraActions.invoke(bar.getCurrentReplyTargetId());
                bar.setReplyTarget(null);
        }
    }
}
