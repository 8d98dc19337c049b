// Parked part of MultiTaskRunnable: the kinds whose classes are not in the build yet.
// The built kind (0, the call playout loop) stands in src/main/java/unnamed/MultiTaskRunnable.java;
// paste these back into its switch (and the imports and constructor into the class) when their classes compile.
import android.content.Intent;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;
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
