/*
 * Completion callback for one AudioPlayer playback. It releases the player and notifies the
 * owner's listener only while the owner's generation still equals playerId and the finished player
 * is still the current one.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final long playerId;
    public final AudioPlayer owner;

    public PlaybackCompletionListener(AudioPlayer owner, long playerId) {
        this.owner = owner;
        this.playerId = playerId;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        PlaybackListener listener = null;
        // The check and release run under the owner's lock, but the listener is called after the
        // block, so its code runs without holding that lock.
        synchronized (this.owner.lock) {
            if (this.owner.generation == playerId && this.owner.player == player) {
                listener = this.owner.listener;
                this.owner.release();
            }
        }
        if (listener != null) {
            listener.onCompleted();
        }
    }
}
