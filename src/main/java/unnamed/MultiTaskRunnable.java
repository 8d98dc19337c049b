/*
 * Runs one of seven unrelated jobs, chosen by the kind byte, on whatever thread executes it. Each
 * job reads its inputs from three untyped slots, and what those slots must hold depends on the
 * kind. Kind 0 is a long-lived call playback loop: it pulls encoded frames from a FrameGate,
 * decodes them natively into a 320-sample buffer and writes them to an AudioTrack. The other kinds
 * are one-shot tasks: transport scheduling, push intent handling, thumbnail and record writes, a
 * profile refresh, and a timeline scroll. A caller that passes objects not matching the kind makes
 * run fail with ClassCastException.
 */
package unnamed;

import android.media.AudioTrack;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import org.miledex.android.engine.call.QlCallNative;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 6 have their own cases, and every other value falls
     * through to the default timeline branch.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The byte comes last here, so each caller must place objects in first, second and third
     * exactly as the chosen case casts them back.
     */
    public MultiTaskRunnable(Object obj, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The try covers every branch, so checked exceptions such as InterruptedException from
        // Condition.await reach rethrowUnchecked.
        try {
            switch (this.kind) {
                case 0: {
                    CallAudio callAudio = (CallAudio) this.first;
                    AudioTrack audioTrack = (AudioTrack) this.second;
                    PlayoutBuffer frameGate = (PlayoutBuffer) this.third;
                    // The buffer is reused on every pass. The native decoder fills it, or it is
                    // zeroed for silence, before writePlayback reads it.
                    short[] samples = new short[320];
                    // The PlayoutClock serves as resultLauncher.clock, read later through
                    // invoke(); its value is the timestamp stored for each source id in pending.
                    SpeakingTracker resultLauncher = new SpeakingTracker(new PlayoutClock((byte) 2));
                    // Tracks whether the track has been written since the last pause. It is passed
                    // to writePlayback and decides whether a pause and flush are needed.
                    boolean playing = false;
                    // Counts consecutive passes that produced nothing. Every write, and every wake
                    // from a blocking wait, resets it.
                    int silentPolls = 0;
                    while (callAudio.active) {
                        // Muted branch: clears the source map, emits idle, pauses and flushes the
                        // track so buffered audio does not play after unmuting, then blocks until
                        // unmuted or stopped.
                        if (((Boolean) callAudio.mutableInterrupted.getValue()).booleanValue()) {
                            synchronized (resultLauncher.lock) {
                                ((HashMap) resultLauncher.pending).clear();
                            }
                            callAudio.mutableStatus.setValue(SetsKt.emptySet());
                            // A state of 1 is AudioTrack.STATE_INITIALIZED. The catch also absorbs
                            // an IllegalStateException if the track changes state between the
                            // check and pause.
                            if (playing && audioTrack.getState() == 1) {
                                try {
                                    audioTrack.pause();
                                    audioTrack.flush();
                                } catch (IllegalStateException unused) {
                                }
                                callAudio.samplesWritten.set(0L);
                                playing = false;
                            }
                            ReentrantLock mutedLock = callAudio.lock;
                            mutedLock.lock();
                            try {
                                // The loop rechecks both running and mute under the lock after
                                // every wakeup, so a spurious signal never resumes playback early.
                                while (callAudio.active && ((Boolean) callAudio.mutableInterrupted.getValue()).booleanValue()) {
                                    callAudio.stateChanged.await();
                                }
                            } finally {
                                mutedLock.unlock();
                            }
                            // Reset here so time spent muted does not count toward the 100-pass
                            // idle limit.
                            silentPolls = 0;
                            continue;
                        }
                        ReentrantLock reentrantLock = callAudio.lock;
                        reentrantLock.lock();
                        try {
                            // frameArrived is cleared on every pass, under the audio lock. Both idle waits
                            // below check it and skip waiting once it has been set again.
                            callAudio.frameArrived = false;
                        } finally {
                            reentrantLock.unlock();
                        }
                        DecodeOption decodeOption;
                        decode:
                        {
                            // The queue and the counter fields are read and changed only inside
                            // this monitor, so the state checks and removeFirst happen as one
                            // step.
                            synchronized (frameGate) {
                                if (frameGate.buffering) {
                                    ArrayDeque queue = (ArrayDeque) frameGate.queue;
                                    // filled becomes true once queue.e reaches 12.
                                    boolean filled = queue.size() >= 12;
                                    boolean waitedLongEnough;
                                    // Example: with queuedSince at 1000, a clock value of 1300
                                    // gives true and 1299 gives false. The check needs queuedSince
                                    // to be set and the queue to be non-empty.
                                    if ((Long) frameGate.queuedSince != null && !queue.isEmpty()) {
                                        long now = ((Number) ((PlayoutClock) frameGate.clock).invoke()).longValue();
                                        Long queuedSince = (Long) frameGate.queuedSince;
                                        waitedLongEnough = now - queuedSince >= 300L;
                                    } else {
                                        waitedLongEnough = false;
                                    }
                                    // keep buffering until enough frames are queued or the oldest one waited long enough
                                    if (!filled && !waitedLongEnough) {
                                        // The NOTHING outcome leaves samples untouched, and
                                        // nothing is written to the track on this pass.
                                        decodeOption = new DecodeOption(DecodeOutcome.NOTHING, CollectionsKt.emptyList());
                                        break decode;
                                    }
                                    // Leaving buffering switches the gate to draining one frame
                                    // per pass and forgets earlier misses.
                                    frameGate.buffering = false;
                                    frameGate.missedFrames = 0;
                                }
                                ArrayDeque queue = (ArrayDeque) frameGate.queue;
                                EncodedFrame frame = (EncodedFrame) (queue.isEmpty() ? null : queue.removeFirst());
                                if (frame != null) {
                                    frameGate.missedFrames = 0;
                                    // queuedSince is cleared once the queue drains, so a later
                                    // buffering phase does not measure from a stale time.
                                    if (((ArrayDeque) frameGate.queue).isEmpty()) {
                                        frameGate.queuedSince = null;
                                    }
                                    NativeHandle decoder = (NativeHandle) frameGate.decoder;
                                    byte[] payload = frame.payload;
                                    int length = payload.length;
                                    QlCallNative qlCallNative = QlCallNative.INSTANCE;
                                    long handle = decoder.handle;
                                    // A handle of 0 marks a closed decoder. It is checked before
                                    // the native call so a released handle is never passed in.
                                    if (handle == 0L) {
                                        throw new IllegalStateException("CallDecoder is closed");
                                    }
                                    // Decodes into samples in place. The frame's sourceIds travel
                                    // with the PLAYED outcome so the source map can be updated.
                                    qlCallNative.decoderDecode(handle, payload, length, samples);
                                    decodeOption = new DecodeOption(DecodeOutcome.PLAYED, frame.sourceIds);
                                } else {
                                    // On an underrun, one buffer of zeros is queued for playback
                                    // so the track keeps receiving data.
                                    Arrays.fill(samples, 0, 320, (short) 0);
                                    // Three empty passes in a row (missedFrames 1, 2, 3) put the
                                    // gate back into buffering. Playback then resumes only after
                                    // 12 queued frames or a 300 wait.
                                    if (++frameGate.missedFrames >= 3) {
                                        frameGate.buffering = true;
                                        frameGate.missedFrames = 0;
                                        frameGate.queuedSince = null;
                                    }
                                    decodeOption = new DecodeOption(DecodeOutcome.SILENCE, CollectionsKt.emptyList());
                                }
                            }
                        }
                        // Ordinal 0 waits without writing, ordinal 1 records source ids and
                        // writes, and ordinal 2 only writes. Any other ordinal goes to
                        // ErrorUtils.fail.
                        DecodeOutcome decodeOutcome = decodeOption.outcome;
                        int ordinal = decodeOutcome.ordinal();
                        if (ordinal == 0) {
                            // Below 100 consecutive empty passes, the loop waits at most 20 ms per
                            // pass. If no signal arrives, that adds up to about 2 seconds before
                            // the idle teardown below runs.
                            silentPolls++;
                            if (silentPolls < 100) {
                                callAudio.mutableStatus.setValue(resultLauncher.currentState());
                                ReentrantLock reentrantLock2 = callAudio.lock;
                                reentrantLock2.lock();
                                try {
                                    // The wait is skipped when running, focus or mute have already
                                    // changed, so the next pass handles them at once.
                                    if (callAudio.active && !callAudio.frameArrived && !((Boolean) callAudio.mutableInterrupted.getValue()).booleanValue()) {
                                        callAudio.stateChanged.await(20L, TimeUnit.MILLISECONDS);
                                    }
                                } finally {
                                    reentrantLock2.unlock();
                                }
                            } else {
                                // Idle teardown: same as the muted branch, but the wait ends on
                                // stop, on frameArrived being set, or on mute. A mute is then handled
                                // by the muted branch on the next pass.
                                synchronized (resultLauncher.lock) {
                                    ((HashMap) resultLauncher.pending).clear();
                                }
                                callAudio.mutableStatus.setValue(SetsKt.emptySet());
                                if (playing && audioTrack.getState() == 1) {
                                    try {
                                        audioTrack.pause();
                                        audioTrack.flush();
                                    } catch (IllegalStateException unused) {
                                    }
                                    callAudio.samplesWritten.set(0L);
                                    playing = false;
                                }
                                ReentrantLock reentrantLock3 = callAudio.lock;
                                reentrantLock3.lock();
                                try {
                                    while (callAudio.active && !callAudio.frameArrived && !((Boolean) callAudio.mutableInterrupted.getValue()).booleanValue()) {
                                        callAudio.stateChanged.await();
                                    }
                                } finally {
                                    reentrantLock3.unlock();
                                }
                                silentPolls = 0;
                            }
                        } else if (ordinal == 1) {
                            Collection collection = decodeOption.frames;
                            // One timestamp is read before locking and stored for every source id
                            // of this frame. updateClock runs first, under the same lock.
                            long longValue = ((Number) ((PlayoutClock) resultLauncher.clock).invoke()).longValue();
                            synchronized (resultLauncher.lock) {
                                resultLauncher.updateClock(longValue);
                                for (Number number : (Collection<Number>) collection) {
                                    int intValue = number.intValue();
                                    HashMap hashMap = (HashMap) resultLauncher.pending;
                                    Integer valueOf = Integer.valueOf(intValue);
                                    hashMap.put(valueOf, Long.valueOf(longValue));
                                }
                            }
                            // State is emitted after the map update, so listeners see the sources
                            // of this frame.
                            callAudio.mutableStatus.setValue(resultLauncher.currentState());
                            callAudio.writePlayback(audioTrack, samples, playing);
                            playing = true;
                            silentPolls = 0;
                        } else if (ordinal != 2) {
                            ErrorUtils.noBranch(decodeOutcome);
                            throw null;
                        } else {
                            // Silence is written like a decoded frame, but pending keeps its
                            // entries.
                            callAudio.mutableStatus.setValue(resultLauncher.currentState());
                            callAudio.writePlayback(audioTrack, samples, playing);
                            playing = true;
                            silentPolls = 0;
                        }
                    }
                    return;
                }
                case 1:
                case 2:
                case 6:
                    // Kinds 1 and 2 (firebase copies) and 6 (the profile refresh) are parked in
                    // src/unbuilt.
                    throw new IllegalStateException("kind " + kind + " is not in the build yet");
                case 3: {
                    File file = (File) this.first;
                    MediaAssetRepository mediaAssetDao = ((MediaCache) this.second).dao;
                    MediaAssetEntity mediaAsset = (MediaAssetEntity) this.third;
                    String mxcUri = mediaAsset.mxcUri;
                    String chatId = mediaAsset.chatId;
                    // A non-null file first stores a PHONE_THUMB row: its absolute path, type
                    // image/webp, the asset's width, height and updatedAt, and file.length() as
                    // the size.
                    if (file != null) {
                        String absolutePath = file.getAbsolutePath();
                        Integer width = mediaAsset.localThumbWidth;
                        Integer height = mediaAsset.localThumbHeight;
                        long length = file.length();
                        long updatedAt = mediaAsset.updatedAtMs;
                        mediaAssetDao.saveLinkRecord(new MediaAssetEntity(chatId, mxcUri, "PHONE_THUMB", absolutePath, null, null, null, "image/webp", width, height, length, updatedAt));
                    }
                    String assetRole = mediaAsset.assetRole;
                    // The delete of the asset's own row (ChatDbQuery kind 8) runs whether or not a
                    // thumbnail row was stored.
                    DiffUtils.executeQuery(mediaAssetDao.database, false, true, new ChatDbQuery(chatId, mxcUri, assetRole, (byte) 8));
                    return;
                }
                case 4: {
                    DataStoreHandle dataStoreHandle = (DataStoreHandle) this.first;
                    MediaAssetRepository repository = dataStoreHandle.getDao();
                    String roomId = (String) this.second;
                    PendingOutgoingMessageEntity pendingMessage = (PendingOutgoingMessageEntity) this.third;
                    String eventId = pendingMessage.localId;
                    // Writes only when a record for roomId and eventId already exists; otherwise
                    // the task does nothing.
                    if (repository.findItemByPath(roomId, eventId) != null) {
                        MediaAssetRepository repository2 = dataStoreHandle.getDao();
                        DiffUtils.executeQuery(repository2.database, false, true, new ChatQueryTask2(roomId, eventId, (byte) 2));
                    }
                    return;
                }
                case 5: {
                    DataStoreHandle dataStoreHandle = (DataStoreHandle) this.first;
                    MediaAssetRepository repository = dataStoreHandle.getDao();
                    String roomId = (String) this.second;
                    String txnId = (String) this.third;
                    // Runs unconditionally, keyed by roomId and txnId, with ChatQueryTask2 kind 6
                    // rather than the 2 used in case 4.
                    DiffUtils.executeQuery(repository.database, false, true, new ChatQueryTask2(roomId, txnId, (byte) 6));
                    return;
                }
                default: {
                    Function0 actionHandler = (Function0) this.first;
                    ChatTimelineAdapter timelineAdapter = (ChatTimelineAdapter) this.second;
                    RecyclerView view = (RecyclerView) this.third;
                    // Scrolls to the last item index only when actionHandler returns true
                    // and the list is non-empty, so an index of -1 is never passed.
                    if (((Boolean) actionHandler.invoke()).booleanValue() && !timelineAdapter.items.isEmpty()) {
                        view.scrollToPosition(CollectionsKt.getLastIndex(timelineAdapter.items));
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException from await) without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
