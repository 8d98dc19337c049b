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

import android.content.Intent;
import android.media.AudioTrack;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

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

    /**
     * Builds a kind 1 task. The SerializationErrors argument is not stored, and the payload goes
     * into third.
     */
    public MultiTaskRunnable(TransportScheduler transportScheduler, TransportEvent transportEvent, SerializationErrors callback, EventPayload eventPayload) {
        this.kind = 1;
        this.first = transportScheduler;
        this.second = transportEvent;
        this.third = eventPayload;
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
                    FrameGate frameGate = (FrameGate) this.third;
                    // The buffer is reused on every pass. The native decoder fills it, or it is
                    // zeroed for silence, before writePlayback reads it.
                    short[] samples = new short[320];
                    // The JsonElementSupplier serves as resultLauncher.clock, read later through
                    // get(); its value is the timestamp stored for each source id in pending.
                    ResultLauncher resultLauncher = new ResultLauncher(new JsonElementSupplier((byte) 2));
                    // Tracks whether the track has been written since the last pause. It is passed
                    // to writePlayback and decides whether a pause and flush are needed.
                    boolean playing = false;
                    // Counts consecutive passes that produced nothing. Every write, and every wake
                    // from a blocking wait, resets it.
                    int silentPolls = 0;
                    while (callAudio.running) {
                        // Muted branch: clears the source map, emits idle, pauses and flushes the
                        // track so buffered audio does not play after unmuting, then blocks until
                        // unmuted or stopped.
                        if (((Boolean) callAudio.mutedFlow.getValue()).booleanValue()) {
                            synchronized (resultLauncher.lock) {
                                ((HashMap) resultLauncher.pending).clear();
                            }
                            callAudio.headsetFlow.emit(null, HeadsetState.idle);
                            // A state of 1 is AudioTrack.STATE_INITIALIZED. The catch also absorbs
                            // an IllegalStateException if the track changes state between the
                            // check and pause.
                            if (playing && audioTrack.getState() == 1) {
                                try {
                                    audioTrack.pause();
                                    audioTrack.flush();
                                } catch (IllegalStateException unused) {
                                }
                                callAudio.bytesPlayed.set(0L);
                                playing = false;
                            }
                            ReentrantLock mutedLock = callAudio.stateLock;
                            mutedLock.lock();
                            try {
                                // The loop rechecks both running and mute under the lock after
                                // every wakeup, so a spurious signal never resumes playback early.
                                while (callAudio.running && ((Boolean) callAudio.mutedFlow.getValue()).booleanValue()) {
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
                        ReentrantLock reentrantLock = callAudio.stateLock;
                        reentrantLock.lock();
                        try {
                            // focusHeld is cleared on every pass, under stateLock. Both idle waits
                            // below check it and skip waiting once it has been set again.
                            callAudio.focusHeld = false;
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
                                    c4 queue = (c4) frameGate.queue;
                                    // filled becomes true once queue.e reaches 12.
                                    boolean filled = queue.e >= 12;
                                    boolean waitedLongEnough;
                                    // Example: with queuedSince at 1000, a clock value of 1300
                                    // gives true and 1299 gives false. The check needs queuedSince
                                    // to be set and the queue to be non-empty.
                                    if ((Long) frameGate.queuedSince != null && !queue.isEmpty()) {
                                        long now = ((Number) ((JsonElementSupplier) frameGate.clock).get()).longValue();
                                        Long queuedSince = (Long) frameGate.queuedSince;
                                        waitedLongEnough = now - queuedSince >= 300L;
                                    } else {
                                        waitedLongEnough = false;
                                    }
                                    // keep buffering until enough frames are queued or the oldest one waited long enough
                                    if (!filled && !waitedLongEnough) {
                                        // The NOTHING outcome leaves samples untouched, and
                                        // nothing is written to the track on this pass.
                                        decodeOption = new DecodeOption(DecodeOutcome.NOTHING, aw.c);
                                        break decode;
                                    }
                                    // Leaving buffering switches the gate to draining one frame
                                    // per pass and forgets earlier misses.
                                    frameGate.buffering = false;
                                    frameGate.missedFrames = 0;
                                }
                                c4 queue = (c4) frameGate.queue;
                                EncodedFrame frame = (EncodedFrame) (queue.isEmpty() ? null : queue.removeFirst());
                                if (frame != null) {
                                    frameGate.missedFrames = 0;
                                    // queuedSince is cleared once the queue drains, so a later
                                    // buffering phase does not measure from a stale time.
                                    if (((c4) frameGate.queue).isEmpty()) {
                                        frameGate.queuedSince = null;
                                    }
                                    CallDecoder decoder = (CallDecoder) frameGate.decoder;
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
                                    decodeOption = new DecodeOption(DecodeOutcome.SILENCE, aw.c);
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
                                callAudio.headsetFlow.emit(null, resultLauncher.currentState());
                                ReentrantLock reentrantLock2 = callAudio.stateLock;
                                reentrantLock2.lock();
                                try {
                                    // The wait is skipped when running, focus or mute have already
                                    // changed, so the next pass handles them at once.
                                    if (callAudio.running && !callAudio.focusHeld && !((Boolean) callAudio.mutedFlow.getValue()).booleanValue()) {
                                        callAudio.stateChanged.await(20L, TimeUnit.MILLISECONDS);
                                    }
                                } finally {
                                    reentrantLock2.unlock();
                                }
                            } else {
                                // Idle teardown: same as the muted branch, but the wait ends on
                                // stop, on focusHeld being set, or on mute. A mute is then handled
                                // by the muted branch on the next pass.
                                synchronized (resultLauncher.lock) {
                                    ((HashMap) resultLauncher.pending).clear();
                                }
                                callAudio.headsetFlow.emit(null, HeadsetState.idle);
                                if (playing && audioTrack.getState() == 1) {
                                    try {
                                        audioTrack.pause();
                                        audioTrack.flush();
                                    } catch (IllegalStateException unused) {
                                    }
                                    callAudio.bytesPlayed.set(0L);
                                    playing = false;
                                }
                                ReentrantLock reentrantLock3 = callAudio.stateLock;
                                reentrantLock3.lock();
                                try {
                                    while (callAudio.running && !callAudio.focusHeld && !((Boolean) callAudio.mutedFlow.getValue()).booleanValue()) {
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
                            long longValue = ((Number) ((JsonElementSupplier) resultLauncher.clock).get()).longValue();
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
                            callAudio.headsetFlow.emit(null, resultLauncher.currentState());
                            callAudio.writePlayback(audioTrack, samples, playing);
                            playing = true;
                            silentPolls = 0;
                        } else if (ordinal != 2) {
                            ErrorUtils.fail(decodeOutcome);
                            throw null;
                        } else {
                            // Silence is written like a decoded frame, but pending keeps its
                            // entries.
                            callAudio.headsetFlow.emit(null, resultLauncher.currentState());
                            callAudio.writePlayback(audioTrack, samples, playing);
                            playing = true;
                            silentPolls = 0;
                        }
                    }
                    return;
                }
                case 1: {
                    TransportScheduler transportScheduler = (TransportScheduler) this.first;
                    TransportEvent transportEvent = (TransportEvent) this.second;
                    String backendName = transportEvent.backendName;
                    EventPayload eventPayload = (EventPayload) this.third;
                    Logger logger = TransportScheduler.LOG;
                    try {
                        // Unregistered backend names are only logged, and no task is submitted for
                        // them.
                        TransportBackend backend = transportScheduler.backends.find(backendName);
                        if (backend == null) {
                            String message = "Transport backend '" + backendName + "' is not registered";
                            logger.warning(message);
                            new IllegalArgumentException(message);
                        } else {
                            // Encodes with the backend's codec and submits a kind 0 TransportTask.
                            // Any Exception from lookup, encoding or submission is logged and
                            // swallowed.
                            EventPayload encoded = ((BackendCodec) backend).encode(eventPayload);
                            transportScheduler.dispatcher.submit(new TransportTask(transportScheduler, transportEvent, encoded, (byte) 0));
                        }
                    } catch (Exception e) {
                        logger.warning("Error scheduling event " + e.getMessage());
                    }
                    return;
                }
                case 2: {
                    FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) this.first;
                    Intent intent = (Intent) this.second;
                    AckHandler ackHandler = (AckHandler) this.third;
                    // The finally completes ackHandler with null whether b returns or throws.
                    try {
                        firebaseMessagingService.b(intent);
                        return;
                    } finally {
                        ackHandler.complete(null);
                    }
                }
                case 3: {
                    File file = (File) this.first;
                    MediaAssetDao mediaAssetDao = ((SyncListener) this.second).dao;
                    MediaAsset mediaAsset = (MediaAsset) this.third;
                    String ownerId = mediaAsset.ownerId;
                    String assetId = mediaAsset.id;
                    // A non-null file first stores a PHONE_THUMB row: its absolute path, type
                    // image/webp, the asset's width, height and updatedAt, and file.length() as
                    // the size.
                    if (file != null) {
                        String absolutePath = file.getAbsolutePath();
                        Integer width = mediaAsset.width;
                        Integer height = mediaAsset.height;
                        long length = file.length();
                        long updatedAt = mediaAsset.updatedAt;
                        mediaAssetDao.insertLink(new MediaAsset(assetId, ownerId, "PHONE_THUMB", absolutePath, null, null, null, "image/webp", width, height, length, updatedAt));
                    }
                    String url = mediaAsset.url;
                    // The AssetWriteTask for the asset's id, owner and url runs whether or not a
                    // thumbnail row was stored.
                    CoroutineHelpers.perform(mediaAssetDao.database, false, true, new AssetWriteTask(assetId, ownerId, url, (byte) 8));
                    return;
                }
                case 4: {
                    DataStoreHandle dataStoreHandle = (DataStoreHandle) this.first;
                    MediaAssetDao repository = dataStoreHandle.repository;
                    String roomId = (String) this.second;
                    PendingMessage pendingMessage = (PendingMessage) this.third;
                    String eventId = pendingMessage.eventId;
                    // Writes only when a record for roomId and eventId already exists; otherwise
                    // the task does nothing.
                    if (repository.findRecordByPair(roomId, eventId) != null) {
                        MediaAssetDao repository2 = dataStoreHandle.repository;
                        CoroutineHelpers.perform(repository2.database, false, true, new RecordWriteTask(roomId, eventId, (byte) 2));
                    }
                    return;
                }
                case 5: {
                    DataStoreHandle dataStoreHandle = (DataStoreHandle) this.first;
                    MediaAssetDao repository = dataStoreHandle.repository;
                    String roomId = (String) this.second;
                    String txnId = (String) this.third;
                    // Runs unconditionally, keyed by roomId and txnId, with RecordWriteTask kind 6
                    // rather than the 2 used in case 4.
                    CoroutineHelpers.perform(repository.database, false, true, new RecordWriteTask(roomId, txnId, (byte) 6));
                    return;
                }
                case 6: {
                    RoomStore roomStore = (RoomStore) this.first;
                    String userId = (String) this.second;
                    ProfileChange profileChange = (ProfileChange) this.third;
                    long currentTimeMillis = System.currentTimeMillis();
                    MediaAssetDao dao = roomStore.dao;
                    UserProfile existing = dao.findFile(userId);
                    // Only a ProfileUpdate carries a name or avatar, and blank values are treated
                    // as missing.
                    String displayName = profileChange instanceof ProfileUpdate ? ((ProfileUpdate) profileChange).displayName : null;
                    if (displayName == null || StringUtils2.isBlank(displayName)) {
                        displayName = null;
                    }
                    String avatarUrl = profileChange instanceof ProfileUpdate ? ((ProfileUpdate) profileChange).avatarUrl : null;
                    if (avatarUrl == null || StringUtils2.isBlank(avatarUrl)) {
                        avatarUrl = null;
                    }
                    // A missing name falls back to the stored one, but a missing avatar is written
                    // as null. For example, an update with a blank name and a blank avatar keeps
                    // the old name and stores no avatar. Both time fields get the same current
                    // time.
                    dao.insertFile(new UserProfile(userId, displayName == null ? existing != null ? existing.displayName : null : displayName, avatarUrl, currentTimeMillis, currentTimeMillis));
                    Iterable<UserProfile> allItems = dao.getAllItems();
                    // The map is sized from the profile count with a floor of 16. It is keyed by
                    // profile id and handed to buildEntry.
                    int initialCapacity = CapacityUtil.initialCapacity(CollectionsUtil.sizeOrDefault(allItems, 10));
                    if (initialCapacity < 16) {
                        initialCapacity = 16;
                    }
                    LinkedHashMap linkedHashMap = new LinkedHashMap(initialCapacity);
                    for (UserProfile userProfile : allItems) {
                        linkedHashMap.put(userProfile.id, userProfile);
                    }
                    SyncMetadataEntity firstAsset = dao.getFirstAsset();
                    // Rebuilds an entry only when the member state names userId as user or sender,
                    // or when it is a SYSTEM_NOTICE whose ContextKey.filter result contains
                    // userId.
                    for (ChatMemberState chatMemberState : (List<ChatMemberState>) dao.getAllAssets()) {
                        if (!Strings.equal(chatMemberState.userId, userId) && !Strings.equal(chatMemberState.senderId, userId)) {
                            if (!Strings.equal(chatMemberState.type, "SYSTEM_NOTICE")) {
                                continue;
                            }
                            // The own user id comes from the first sync metadata row, or is an
                            // empty string when there is none.
                            String ownUserId = firstAsset != null ? firstAsset.userId : null;
                            if (ownUserId == null) {
                                ownUserId = "";
                            }
                            String stateKey = chatMemberState.stateKey;
                            String roomId = chatMemberState.roomId;
                            boolean contains = false;
                            // A notice with no stateKey, or with no matching ChatEvent, is
                            // skipped.
                            if (stateKey != null) {
                                ChatEvent chatEvent = dao.findTagByName(roomId, stateKey);
                                if (chatEvent != null) {
                                    if (ContextKey.filter(dao.listByRole(chatEvent.roleIndex, roomId), chatEvent, chatMemberState, ownUserId).contains(userId)) {
                                        contains = true;
                                    }
                                }
                            }
                            if (!contains) {
                                continue;
                            }
                        }
                        dao.insertEntry(RoomStore.buildEntry(roomStore, chatMemberState, linkedHashMap));
                    }
                    return;
                }
                default: {
                    ActionHandler actionHandler = (ActionHandler) this.first;
                    TimelineAdapter timelineAdapter = (TimelineAdapter) this.second;
                    n31 view = (n31) this.third;
                    // Passes the last item index to view.g0 only when actionHandler returns true
                    // and the list is non-empty, so an index of -1 is never passed.
                    if (((Boolean) actionHandler.invoke()).booleanValue() && !timelineAdapter.items.isEmpty()) {
                        view.g0(ListUtil.lastIndex(timelineAdapter.items));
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
