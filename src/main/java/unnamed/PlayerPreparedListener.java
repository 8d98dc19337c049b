/*
 * Starts playback once a MediaPlayer has finished preparing, but only while the AudioPlayer still
 * holds that player under the same generation token that was captured when this listener was
 * built. On success it reports position 0 with the duration and schedules position updates; a
 * stale player or any error during start leads to onPrepareFailed.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlaybackListener callback;
    public final AudioPlayer playback;
    public final long startToken;

    public PlayerPreparedListener(AudioPlayer audioPlayer, PlaybackListener playbackListener, long startToken) {
        this.playback = audioPlayer;
        this.callback = playbackListener;
        this.startToken = startToken;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        boolean started;
        AudioPlayer audioPlayer = this.playback;
        PlaybackListener playbackListener = this.callback;
        long token = this.startToken;
        synchronized (audioPlayer.lock) {
            // A newer start request changes generation or player, so a late callback from an
            // earlier preparation is ignored here and reported as a failure.
            if (audioPlayer.generation != token || audioPlayer.player != mediaPlayer) {
                started = false;
            } else {
                try {
                    mediaPlayer.start();
                    long duration = mediaPlayer.getDuration();
                    // getDuration can return a negative value when the length is unknown; that is
                    // passed on as 0.
                    playbackListener.onPlaybackPosition(0L, duration < 0 ? 0L : duration);
                    // Position polling runs every 80 ms after an 80 ms first delay, with the task
                    // kept in pendingTask.
                    audioPlayer.pendingTask = audioPlayer.executor.scheduleWithFixedDelay(new PlaybackPositionUpdater(audioPlayer, token), 80L, 80L, TimeUnit.MILLISECONDS);
                    started = true;
                } catch (Throwable e) {
                    // Any throw from start, the listener or scheduling releases the player instead
                    // of leaving it half started.
                    audioPlayer.release();
                    started = false;
                }
            }
        }
        if (started) {
            return;
        }
        // The failure callback runs after the lock is released, never while audioPlayer.lock is
        // held.
        playbackListener.onPrepareFailed();
    }
}
