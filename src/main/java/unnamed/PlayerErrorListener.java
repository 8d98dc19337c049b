/*
 * Handles a MediaPlayer error for an AudioPlayer by releasing the player and notifying its
 * listener. This happens only when the failing player is still the current one and the player's
 * generation still equals the token this listener was created with. The check and the release run
 * under the player's lock, and the callback runs after the lock is left.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer recorder;
    public final long token;

    public PlayerErrorListener(AudioPlayer audioPlayer, long j) {
        this.recorder = audioPlayer;
        this.token = j;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        PlaybackListener playbackListener;
        AudioPlayer audioPlayer = this.recorder;
        long j = this.token;
        synchronized (audioPlayer.lock) {
            // Only the player of the current generation is released and reported
            if (audioPlayer.generation == j && audioPlayer.player == mediaPlayer) {
                playbackListener = audioPlayer.listener;
                audioPlayer.release();
            } else {
                playbackListener = null;
            }
        }
        if (playbackListener != null) {
            playbackListener.onPlaybackError();
        }
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called afterwards.
        return true;
    }
}
