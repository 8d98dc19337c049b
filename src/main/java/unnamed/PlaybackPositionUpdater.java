/*
 * Sends the current position and duration of the owner's MediaPlayer to the owner's listener. The
 * task does nothing once the owner's generation has changed or no player or listener is set.
 * Player state is read under the owner's lock, and the callback runs after the lock is released.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlaybackPositionUpdater implements Runnable {
    public final AudioPlayer owner;
    /**
     * The owner's generation when this task was created; any mismatch in run marks the task as
     * stale.
     */
    public final long generation;

    public PlaybackPositionUpdater(AudioPlayer owner, long generation) {
        super();
        this.owner = owner;
        this.generation = generation;
    }

    @Override
    public void run() {
        AudioPlayer patient = this.owner;
        long generation = this.generation;
        PlaybackListener newEvent;
        long max;
        long max3;
        synchronized (patient.lock) {
            if (patient.generation != generation) {
                return;
            }
            MediaPlayer newDisposable = patient.player;
            if (newDisposable == null) {
                return;
            }
            newEvent = patient.listener;
            if (newEvent == null) {
                return;
            }
            try {
                if (!newDisposable.isPlaying()) {
                    return;
                }
                long delayedPosition = newDisposable.getCurrentPosition();
                // Negative values from the player are clamped to 0, and the duration below is
                // clamped the same way.
                max = delayedPosition < 0 ? 0 : delayedPosition;
                long max2 = newDisposable.getDuration();
                max3 = max2 < 0 ? 0 : max2;
            } catch (Throwable ignored) {
                return;
            }
        }
        // the listener is called outside the lock
        newEvent.onPlaybackPosition(max, max3);
    }
}
