// Parked part of MultiTaskRunnable (MultiTaskRunnable.java): kinds 1 and 2, copies of
// firebase-datatransport (the scheduler's send of an event to its backend, with the kind 1
// constructor) and firebase-messaging (FirebaseMessagingService handling an intent), which the
// build does not take (push is a device service here, see stubs/host); and kind 6, the profile
// refresh, which needs the profile change classes (ProfileChange, ProfileUpdate) and the rule that
// tells which users a system notice names (ContextKey.filter), none of them in the build. Kinds 0,
// 3, 4, 5 and the default (the timeline scroll) are built; paste these back into run()'s switch
// (and the imports and constructor into the class) when their classes compile.
import android.content.Intent;
import com.google.firebase.messaging.FirebaseMessagingService;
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