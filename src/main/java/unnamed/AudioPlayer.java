/*
 * Owns one media playback session and the resources around it: a MediaPlayer, a listener, a
 * temporary file, an audio focus request and a task scheduled on a single background thread. The
 * fields are public and are set elsewhere. release() is the one shown path that tears them down.
 * It also increments a generation counter, so a value saved before the call no longer matches
 * afterwards.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class AudioPlayer {

    public final Context context;
    public final AudioManager audioManager;
    public final ScheduledExecutorService executor;
    public final Object lock = new Object();

    public MediaPlayer player;
    public PlaybackListener listener;
    public File tempFile;
    public AudioFocusRequest focusRequest;
    public ScheduledFuture pendingTask;
    public long generation;

    public final AudioAttributes attributes;

    public AudioPlayer(Context context) {
        // Keeps the application context, so the player does not hold on to whichever context the
        // caller passed in.
        this.context = context.getApplicationContext();
        Object systemService = this.context.getSystemService("audio");
        // Left null when the service is missing or is of another type; release() checks for that
        // before abandoning focus.
        this.audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
        ScheduledExecutorService singleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor(new PlaybackThreadFactory());
        singleThreadScheduledExecutor.getClass();
        this.executor = singleThreadScheduledExecutor;
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(1).setContentType(1).build();
        audioAttributes.getClass();
        this.attributes = audioAttributes;
    }

    public final void release() {
        // A second call finds every field already null and only increments generation again.
        this.generation += 1;
        ScheduledFuture scheduledFuture = this.pendingTask;
        if (scheduledFuture != null) {
            // Passing false lets a task that is already running finish instead of being
            // interrupted.
            scheduledFuture.cancel(false);
        }
        this.pendingTask = null;
        this.listener = null;
        MediaPlayer prevPlayer = this.player;
        this.player = null;
        if (prevPlayer != null) {
            try {
                // Callbacks are detached before stop, so nothing the old player reports during
                // teardown reaches the listeners that were set on it.
                prevPlayer.setOnPreparedListener(null);
                prevPlayer.setOnCompletionListener(null);
                prevPlayer.setOnErrorListener(null);
                if (prevPlayer.isPlaying()) {
                    prevPlayer.stop();
                }
            } catch (Throwable unused) {
            }
            // A separate try block, so release() still runs when stop() or resetting a listener
            // throws.
            try {
                prevPlayer.release();
            } catch (Throwable unused2) {
            }
        }
        AudioFocusRequest request = this.focusRequest;
        if (request != null) {
            try {
                AudioManager audioManager = this.audioManager;
                if (audioManager != null) {
                    audioManager.abandonAudioFocusRequest(request);
                }
            } catch (Throwable unused3) {
            }
        }
        this.focusRequest = null;
        File temp = this.tempFile;
        if (temp != null) {
            // The result of delete is ignored; the field is cleared either way.
            temp.delete();
        }
        this.tempFile = null;
    }
}
