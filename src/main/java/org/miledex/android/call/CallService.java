/*
 * Runs a group call as a foreground service. An ACTION_JOIN intent posts the ongoing notification
 * and takes a partial wake lock. It then builds the call's audio: communication mode, audio focus,
 * a device callback, a 16 kHz AudioTrack, a native decoder and a playout thread. Finally it moves
 * the call manager from idle to joining. The built audio is published in the static activeSession
 * state, and the manager's frameHandler feeds incoming frames into the playout buffer.
 * ACTION_LEAVE either asks the manager to end a joining or active call or tears everything down
 * directly through releaseCallResources, which onDestroy also runs.
 */
package org.miledex.android.call;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.concurrent.locks.ReentrantLock;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.miledex.android.MileDexApplication;
import org.miledex.android.R;
import org.miledex.android.engine.call.QlCallNative;

import unnamed.ActiveCallState;
import unnamed.ActiveGroupCall;
import unnamed.CallApiClient;
import unnamed.CallAudio;
import unnamed.CallConfig;
import unnamed.CallEndReason;
import unnamed.CallSession2;
import unnamed.CallSetupJob;
import unnamed.CallState2;
import unnamed.CapacityUtil;
import unnamed.DiffCallback;
import unnamed.EmptyCallState;
import unnamed.ErrorUtils;
import unnamed.FrameSink;
import unnamed.IncomingFrameHandler;
import unnamed.MultiTaskRunnable;
import unnamed.NativeHandle;
import unnamed.NoCallState;
import unnamed.PlayoutBuffer;
import unnamed.PlayoutClock;
import unnamed.SuspendTaskCoroutine;

/**
 * Foreground host of a group call: ongoing notification, wake lock and the call's audio playout.
 */
public final class CallService extends Service {

    /**
     * Notification id passed to startForeground only on SDK levels below 29; the
     * ForegroundServices helpers used on newer levels receive no id from this class.
     */
    private static final int ONGOING_ID = 7100;

    /** Audio of the running call, or null when no call is up. */
    public static final MutableStateFlow activeSession = StateFlowKt.MutableStateFlow(null);

    /** Read-only view of {@link #activeSession}. */
    public static final StateFlow sessionHolder = FlowKt.asStateFlow(activeSession);

    /**
     * Coroutine that observes the manager for the current join. It is cancelled and replaced on
     * each join and cancelled in releaseCallResources, so at most one runs per service.
     */
    public Job collectJob;
    /**
     * Partial wake lock created on the first join and reused afterwards. It is not
     * reference-counted, so a single release frees it however many times it was acquired.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Both flags are reset to false on every join and every release, so a new call starts from the
     * same state.
     */
    public boolean active;
    public boolean notified;

    /**
     * Scope for coroutines tied to this service's lifetime, on the main dispatcher's immediate
     * variant; onDestroy cancels it after releasing the call.
     */
    public final CoroutineScope serviceScope =
        CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));

    /**
     * Chat id and title of the current join. showCallNotification reads them, so they must be set
     * before it is called.
     */
    public String chatId = "", groupName = "";

    @Override public final IBinder onBind(Intent intent) { return null; }

    /**
     * Releases the running call's audio (playout thread, track, decoder, routing and focus) and the
     * wake lock. Safe to call more than once.
     */
    public final void releaseCallResources() {
        // The flags are cleared first, so nothing reading them during teardown treats the call as
        // still up.
        active = false;
        notified = false;
        CallConfig.exit();
        // The collector is cancelled before the audio is dismantled, and the reference is dropped
        // so a repeated call finds nothing left to cancel.
        Job cj = collectJob;
        if (cj != null) cj.cancel(null);
        collectJob = null;

        final CallAudio current = (CallAudio) activeSession.getValue();
        // Only audio that is still running is dismantled. A repeated call finds running false, or
        // the session null, and goes straight to clearing the session and the wake lock.
        if (current != null && current.active) {
            current.stopCapture();
            // running is cleared before the signal below, so the woken playout thread sees the
            // stopped call.
            current.active = false;
            current.mutableInterrupted.setValue(Boolean.FALSE);
            // Detaching the manager's frame handler stops new frames from being queued into the
            // playout buffer.
            current.calls.frameHandler = null;
            // Wake the playout thread so it can see that the call stopped.
            ReentrantLock lock = current.lock;
            lock.lock();
            try {
                current.stateChanged.signalAll();
            } finally {
                lock.unlock();
            }
            Thread playback = current.playbackThread;
            if (playback != null) {
                try {
                    // Waits up to 2000 ms for the playout loop to exit before its AudioTrack is
                    // released below. If the thread is still alive after that, teardown continues
                    // anyway, and an interrupt is swallowed.
                    playback.join(2000L);
                } catch (InterruptedException ignored) {}
            }
            current.playbackThread = null;
            AudioTrack track = current.track;
            if (track != null) {
                try {
                    // pause and flush are only issued on an initialized track, while release is
                    // called in either state. An IllegalStateException from any step is ignored so
                    // teardown goes on.
                    if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            track.pause();
                        }
                        track.flush();
                    }
                    track.release();
                } catch (IllegalStateException ignored) {}
            }
            current.track = null;
            // The played-byte counter restarts at zero for the next call.
            current.samplesWritten.set(0L);
            NativeHandle decoder = current.decoder;
            if (decoder != null) {
                try {
                    // Any failure closing the native decoder is ignored, so headset state,
                    // routing, focus and mode below are still restored.
                    decoder.close();
                } catch (Throwable ignored) {}
            }
            current.decoder = null;
            current.mutableStatus.setValue(SetsKt.emptySet());
            AudioManager am = current.audioManager;
            if (am != null) {
                FrameSink callback = current.frameSink;
                if (callback != null) am.unregisterAudioDeviceCallback(callback);
                current.frameSink = null;
                // On SDK 31 and up the communication device chosen for the call is cleared; older
                // levels only switch the speakerphone off.
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        am.clearCommunicationDevice();
                    } catch (Throwable ignored) {}
                } else {
                    am.setSpeakerphoneOn(false);
                }
                AudioFocusRequest focus = current.focusRequest;
                if (focus != null) am.abandonAudioFocusRequest(focus);
                current.focusRequest = null;
                // The mode returns to normal last, after the device callback, routing and focus
                // are gone; join set it to MODE_IN_COMMUNICATION.
                am.setMode(AudioManager.MODE_NORMAL);
            }
        }
        // The session is cleared even when no audio was running, so observers always see null once
        // this method ends.
        activeSession.setValue(null);
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = null;
    }

    /** Posts the ongoing-call notification with a "Leave" action and keeps the service in the foreground. */
    public final void showCallNotification(boolean asksFloor) {
        String chat = chatId, group = groupName;
        // Request codes 0 and 1 keep the open and leave PendingIntents distinct.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one when a later join changes
        // chatId.
        PendingIntent open = PendingIntent.getActivity(this, 0,
            ErrorUtils.callActivityIntent(this, chat, false, false),
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent leave = PendingIntent.getService(this, 1,
            DiffCallback.leaveIntent(this),
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // asksFloor picks both the body text and, below, the foreground service type.
        String body = asksFloor ? getString(R.string.call_notification_mic_on) : getString(R.string.call_bar_running);
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder("call_ongoing", NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.call_title)).build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "call_ongoing");
        builder.setSmallIcon(R.drawable.ic_call);
        builder.setContentTitle(group);
        builder.setContentText(body);
        builder.setCategory(Notification.CATEGORY_CALL);
        builder.setOngoing(true);
        // Only-alert-once lets the notification be posted again with a different text without
        // alerting the user a second time.
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(open);
        builder.addAction(0, getString(R.string.common_leave), leave);
        Notification n = builder.build();
        int sdk = Build.VERSION.SDK_INT;
        // Foreground service type: phone call, plus microphone while the mic is on.
        int type = 0;
        // For example, asksFloor on SDK 33 gives 132. asksFloor on SDK 29 gives 4, because the
        // first branch needs SDK 30. SDK 28 keeps 0.
        if (asksFloor && sdk >= 30) type = 132;
        else if (sdk >= 29) type = 4;
        // SDK 34 and 29 go through helpers that take the type; below 29 the plain startForeground
        // with ONGOING_ID is used.
        if (sdk >= 34) startForeground(ONGOING_ID, n, type);
        else if (sdk >= 29) startForeground(ONGOING_ID, n, type);
        else startForeground(ONGOING_ID, n);
    }

    /**
     * Dispatches on the intent action. Every path returns START_NOT_STICKY except decoder failure,
     * so a killed service is not restarted with a null intent.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Application application = getApplication();
        // The call manager comes from the application's container; the casts require the
        // application to be MileDexApplication and its container a ChatSyncController.
        CallApiClient mgr = ((MileDexApplication) application).getSession().getCallManager();
        String action = intent != null ? intent.getAction() : null;
        if (action == null) return START_NOT_STICKY;

        switch (action) {
            case "org.miledex.android.call.ACTION_JOIN" -> {
                // A call that is already joining or active makes a second join a no-op.
                CallState2 phase = mgr.getState().getValue();
                if (phase instanceof ActiveGroupCall || phase instanceof ActiveCallState) return START_NOT_STICKY;
                String chatId = intent.getStringExtra("chatId");
                String groupName = intent.getStringExtra("groupName");
                String name = groupName == null ? "" : groupName;
                // A missing or blank chatId leaves nothing to join, so the service stops itself
                // before any notification is posted.
                if (chatId == null || StringsKt.isBlank(chatId)) {
                    stopSelf();
                    return START_NOT_STICKY;
                }
                // Audio left from an earlier call is released first, so only one track, decoder
                // and playout thread exist at a time. This also releases the wake lock, which is
                // acquired again below.
                if (activeSession.getValue() != null) {
                    releaseCallResources();
                }
                // The pending call chat, title and extras in CapacityUtil are cleared under their
                // shared lock once this join takes over.
                synchronized (CapacityUtil.pendingLock) {
                    CapacityUtil.pendingCallChatId = null;
                    CapacityUtil.pendingCallTitle = null;
                    CapacityUtil.pendingCallExtras = null;
                }
                // The fields are set before showCallNotification, which reads chatId and
                // groupName.
                this.chatId = chatId; this.groupName = name; active = false; notified = false;
                // The first notification is posted without the mic flag, so the service enters the
                // foreground with the non-microphone type.
                showCallNotification(false);
                // Keep the CPU awake for the call's duration (at most 12 hours).
                PowerManager pm = getSystemService(PowerManager.class);
                if (pm != null) {
                    PowerManager.WakeLock lock = wakeLock;
                    if (lock == null) {
                        lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MileDex:CallService");
                        lock.setReferenceCounted(false);
                        wakeLock = lock;
                    }
                    if (!lock.isHeld()) {
                        PowerManager.WakeLock held = wakeLock;
                        // The timeout is 12 × 60 × 60 × 1000 = 43,200,000 ms, so the lock lapses
                        // by itself if release never runs.
                        if (held != null) held.acquire(12L * 60L * 60L * 1000L);
                    }
                }
                CallAudio audio = new CallAudio(this, mgr);
                if (!audio.active) {
                    audio.active = true;
                    audio.speakerPreferred = true;
                    audio.mutableInterrupted.setValue(Boolean.FALSE);
                    audio.samplesWritten.set(0L);
                    AudioManager am = audio.audioManager;
                    if (am != null) {
                        // Communication mode is set before focus and routing; releaseCallResources
                        // puts MODE_NORMAL back.
                        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audio.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audio.attributes)
                            .setOnAudioFocusChangeListener(audio.focusListener)
                            .build();
                        // The request object is kept in focusRequest so release can abandon
                        // exactly this request.
                        am.requestAudioFocus(audio.focusRequest);
                        audio.frameSink = new FrameSink(audio);
                        // The device callback is stored in frameSink so release can unregister the
                        // same object.
                        am.registerAudioDeviceCallback(audio.frameSink, null);
                    }
                    audio.updateRoute(false);

                    // 16 kHz mono PCM16 playout with a buffer of at least 3840 bytes.
                    int minBufferSize = AudioTrack.getMinBufferSize(16000,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    // getMinBufferSize returns a negative error code for an unsupported format,
                    // which is clamped to 0. The floor of 3840 bytes is 1920 16-bit samples, or
                    // 120 ms at 16000 Hz. For example, a minimum of 1280 becomes 3840, while 6400
                    // is kept.
                    int bufferSize = Math.max(minBufferSize < 0 ? 0 : minBufferSize, 3840);
                    AudioFormat format = new AudioFormat.Builder()
                        .setSampleRate(16000)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .build();
                    AudioTrack track = new AudioTrack.Builder()
                        .setAudioAttributes(audio.attributes)
                        .setAudioFormat(format)
                        .setBufferSizeInBytes(bufferSize)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .build();
                    NativeHandle decoder = new NativeHandle((byte) 0);
                    long decoderHandle = QlCallNative.INSTANCE.decoderCreate();
                    // A zero handle means the native Opus decoder could not be created. The join
                    // stops here: the track is attached and the audio published only so that
                    // releaseCallResources undoes the setup so far, then the service stops.
                    if (decoderHandle == 0L) {
                        android.util.Log.e("CallService", "Failed to create Opus decoder");
                        audio.track = track;
                        activeSession.setValue(audio);
                        releaseCallResources();
                        stopForeground(STOP_FOREGROUND_REMOVE);
                        stopSelf();
                        return START_STICKY_COMPATIBILITY;
                    }
                    decoder.handle = decoderHandle;
                    PlayoutBuffer buffer = new PlayoutBuffer(decoder, new PlayoutClock((byte) 1));
                    audio.track = track;
                    audio.decoder = decoder;
                    // Incoming frames reach the playout buffer through this handler on the
                    // manager; releaseCallResources clears it through the audio's manager
                    // reference.
                    mgr.frameHandler = new IncomingFrameHandler(audio, buffer, (byte) 0);
                    // The playout thread drains the buffer into the track. It is started last,
                    // after the track, decoder and handler are in place.
                    Thread playbackThread = audio.playbackThread =
                        new Thread(new MultiTaskRunnable(audio, track, buffer, (byte) 0), "ql-call-playout");
                    playbackThread.start();
                }
                // The audio is published only after its setup, so observers of activeSession
                // receive a fully built session.
                activeSession.setValue(audio);

                // Move the manager from idle to joining; the setup runs only when the SDK is available.
                CallSession2 startedSession = null;
                // The phase is checked again under mgr.lock, because the check at the top ran
                // without it and another join could have moved the phase since. Only one join then
                // creates a session.
                synchronized (mgr.getLock()) {
                    CallState2 current = mgr.getState().getValue();
                    if (!(current instanceof ActiveGroupCall) && !(current instanceof ActiveCallState)) {
                        if (!(current instanceof NoCallState) && !(current instanceof EmptyCallState)) {
                            ErrorUtils.noBranch(current);
                            // Any phase type other than the four handled here ends in noBranch.
                            throw null;
                        }
                        CallSession2 session = new CallSession2(chatId);
                        mgr.setCurrentSession(session);
                        mgr.getStateFlow().setValue(new ActiveGroupCall(chatId, chatId));
                        // Without an SDK instance the new session is failed at once with FAILED,
                        // still inside the lock, and startedSession stays null.
                        if (mgr.getTokenProvider().get() != null) {
                            session.setupJob = CapacityUtil.launch(mgr.getCoroutineScope(), null, null,
                                new CallSetupJob(mgr, session, null, (byte) 0), 3);
                            startedSession = session;
                        } else {
                            mgr.resetSession(session, CallEndReason.FAILED);
                        }
                    }
                }
                // onSetupStarted runs after the lock is released, and only for a session whose
                // setup job was launched.
                if (startedSession != null) {
                    mgr.onSetupStarted(startedSession);
                }

                // Any previous collector is cancelled before a new one starts observing the
                // manager with this audio.
                Job cj = collectJob;
                if (cj != null) cj.cancel(null);
                collectJob = CapacityUtil.launch(
                    serviceScope, null, null,
                    new SuspendTaskCoroutine(mgr, this, audio, null, (byte) 2), 3);
                return START_NOT_STICKY;
            }
            case "org.miledex.android.call.ACTION_LEAVE" -> {
                // A joining or active call is ended through the manager; otherwise tear down here.
                CallState2 phase = mgr.getState().getValue();
                // For a joining or active call, the manager's end handles shutdown. Any other
                // phase has nothing to end, so the service releases its resources, removes the
                // notification and stops.
                if ((phase instanceof ActiveGroupCall) || (phase instanceof ActiveCallState)) mgr.end();
                else { releaseCallResources(); stopForeground(STOP_FOREGROUND_REMOVE); stopSelf(); }
                return START_NOT_STICKY;
            }
            default -> { }
        }
        return START_NOT_STICKY;
    }

    /**
     * Teardown runs again on destroy, and the scope is cancelled only afterwards, so the collector
     * and other scope work stop after the audio is released.
     */
    @Override
    public final void onDestroy() {
        releaseCallResources();
        CoroutineScopeKt.cancel(serviceScope, null);
        super.onDestroy();
    }
}
