/*
 * Handles audio focus loss for one playback session of an AudioPlayer. On a permanent or transient
 * loss it releases the player and notifies the player's listener, but only while the player's
 * generation still equals the token captured at construction.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final long focusToken;
    public final AudioPlayer owner;

    public AudioFocusListener(AudioPlayer audioPlayer, long j) {
        this.owner = audioPlayer;
        this.focusToken = j;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        PlaybackListener playbackListener;
        AudioPlayer audioPlayer = this.owner;
        long j = this.focusToken;
        // -1 is AUDIOFOCUS_LOSS and -2 is AUDIOFOCUS_LOSS_TRANSIENT; a can-duck loss (-3) or any
        // gain is ignored.
        if (focusChange == -2 || focusChange == -1) {
            synchronized (audioPlayer.lock) {
                // A token that no longer matches means the player has started another session
                // since this listener was made, so that session is left alone and nobody is
                // notified.
                if (audioPlayer.generation != j) {
                    playbackListener = null;
                } else {
                    playbackListener = audioPlayer.listener;
                    audioPlayer.release();
                }
            }
            // The listener is fetched under the lock but called after leaving it, so onFocusLost
            // never runs while audioPlayer.lock is held.
            if (playbackListener != null) {
                playbackListener.onFocusLost();
            }
        }
    }
}
