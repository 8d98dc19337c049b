/*
 * Applies one unit of room bookkeeping to the local store, chosen by the variant byte that each
 * constructor sets. Variant 1 folds a Matrix sync response into chat, invitation, direct-room and
 * sync-metadata rows, then reports the rooms it marked as left into the caller's set. Variant 2
 * updates a stored record for one room and re-saves that room's chat with current member profiles
 * attached. Variant 3 stores the user's own reaction stamped with the run time. run() casts the
 * shared Object fields back to the types its constructor stored; any other variant throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomDatabase;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * One Runnable serving four jobs (variant 0 is parked in src/unbuilt). The constructor picks variant, and run() casts source, target
 * and payload back by that variant, so each constructor's argument types must match its case.
 * token goes to buildRoomCreators in variant 0 and is the since token in 1, a room id in 2 and a
 * reaction key in 3.
 */
public final class RoomSyncTask implements Runnable {
    public final byte variant;
    /**
     * Holds the caller's room-id set in variant 1, the new name in variant 2 and the Success
     * result in variant 3.
     */
    public final Object source;
    public final RoomContext context;
    /**
     * Holds the session record in variant 1, the new value in variant 2 and the label in variant
     * 3.
     */
    public final Object target;
    public final String token;
    /**
     * Holds the sync response in variant 1, a session record in variant 2 and the detail text in
     * variant 3.
     */
    public final Object payload;


    /**
     * Variant 1. The set passed here is cleared and later refilled with the ids of rooms this sync
     * marked as left, so the caller reads its result from it after run().
     */
    public RoomSyncTask(LinkedHashSet linkedHashSet, RoomContext roomContext, StoredSessionRecord mediaRef, String since, MatrixSyncResponse syncResponse) {
        this.variant = (byte) 1;
        this.source = linkedHashSet;
        this.context = roomContext;
        this.target = mediaRef;
        this.token = since;
        this.payload = syncResponse;
    }


    /**
     * Variant 2. name and value are handed to store.updateRecord for roomId before the room's chat
     * is re-saved.
     */
    public RoomSyncTask(RoomContext roomContext, String roomId, String name, String value, StoredSessionRecord mediaRef) {
        this.variant = (byte) 2;
        this.context = roomContext;
        this.token = roomId;
        this.source = name;
        this.target = value;
        this.payload = mediaRef;
    }

    /**
     * Variant 3. resultSuccess.value is read as a String and becomes the reaction's first field,
     * with key as its second.
     */
    public RoomSyncTask(RoomContext roomContext, Success resultSuccess, String key, String label, String detail) {
        this.variant = (byte) 3;
        this.context = roomContext;
        this.source = resultSuccess;
        this.token = key;
        this.target = label;
        this.payload = detail;
    }

    @Override
    public final void run() {
        byte variant = this.variant;
        // Floor for the profile map capacity in variant 2; the other cases write the same 16
        // inline.
        int minCapacity = 16;
        String token = this.token;
        RoomContext roomContext = this.context;
        Object payload = this.payload;
        Object target = this.target;
        Object source = this.source;
        switch (variant) {
            case 1: {
                LinkedHashSet roomIds = (LinkedHashSet) source;
                StoredSessionRecord session = (StoredSessionRecord) target;
                MatrixSyncResponse items = (MatrixSyncResponse) payload;
                // Cleared before any work, so the caller's set never keeps ids from an earlier
                // run. The new ids are added only at the very end, once every write has gone
                // through.
                roomIds.clear();
                String userId = session.userId;
                MediaAssetRepository roomStore = roomContext.store;
                // Read before anything is written, so the metadata saved at the end keeps the
                // earlier filter ids, check time and launch mode.
                SyncMetadataEntity events = roomStore.loadCurrentEntry();
                RoomDatabase database = roomStore.database;
                String nextBatch = items.nextBatch;
                SyncRooms rooms = items.rooms;
                boolean olderThan = RoomContext.isOlderThan(token, nextBatch);
                // Without a usable since token every room the server omits is treated as gone.
                boolean fullSync = token == null || olderThan;
                LinkedHashSet<String> updatedRoomIds = new LinkedHashSet<>();
                MatrixAccountDataList accountData = items.accountData;
                Map<String, String> directRooms = null;
                if (accountData != null) {
                    List accountEvents = accountData.events;
                    if (accountEvents != null) {
                        // Walks the account data from the end, so if several m.direct events
                        // arrive, the last one wins.
                        ListIterator listIterator = accountEvents.listIterator(accountEvents.size());
                        Object found;
                        do {
                            if (!listIterator.hasPrevious()) {
                                found = null;
                                break;
                            }
                            found = listIterator.previous();
                        } while (!Coroutines.areEqual(((MatrixAccountDataEvent) found).type, "m.direct"));
                        MatrixAccountDataEvent directEvent = (MatrixAccountDataEvent) found;
                        if (directEvent != null) {
                            // m.direct lists direct room ids per peer; invert it to room id -> peer id.
                            directRooms = new LinkedHashMap<>();
                            for (Map.Entry entry : (Set<Map.Entry<String, JsonElement>>) directEvent.content.entrySet()) {
                                String directUserId = (String) entry.getKey();
                                JsonElement element = (JsonElement) entry.getValue();
                                // Entries keyed by the user's own id are skipped, so rooms listed
                                // under oneself never become direct rooms.
                                if (!Coroutines.areEqual(directUserId, userId)) {
                                    JsonArray array;
                                    if (element instanceof JsonArray) {
                                        array = (JsonArray) element;
                                    } else {
                                        array = null;
                                    }
                                    if (array != null) {
                                        // Only non-null, non-blank string items become room ids. A
                                        // room listed under two peers maps to whichever peer comes
                                        // later in the content, because put overwrites.
                                        for (JsonElement item : (List<JsonElement>) array) {
                                            JsonPrimitive primitive;
                                            if (item instanceof JsonPrimitive) {
                                                primitive = (JsonPrimitive) item;
                                            } else {
                                                primitive = null;
                                            }
                                            String directRoomId;
                                            if (primitive != null) {
                                                if (!(primitive instanceof JsonNull)) {
                                                    directRoomId = primitive.getContent();
                                                } else {
                                                    directRoomId = null;
                                                }
                                            } else {
                                                directRoomId = null;
                                            }
                                            if (directRoomId != null && !Strings.isBlank(directRoomId)) {
                                                directRooms.put(directRoomId, directUserId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The stored direct table is touched only when this sync carried an m.direct
                // event. DatabaseTask 23 runs first, then TaskFunction 19 writes one
                // AccountDirectRoomEntity per room. An m.direct event with no usable entries still
                // runs both steps, with an empty row list.
                if (directRooms != null) {
                    DiffUtils.executeQuery(database, false, true, new DatabaseTask((byte) 23));
                    Iterable directEntries = directRooms.entrySet();
                    int rowCount = CollectionsKt.collectionSizeOrDefault(directEntries, 10);
                    ArrayList directRows = new ArrayList<>(rowCount);
                    for (Map.Entry entry : (Iterable<Map.Entry>) directEntries) {
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        directRows.add(new AccountDirectRoomEntity(key, value));
                    }
                    DiffUtils.executeQuery(database, false, true, new TaskFunction(roomStore, directRows, (byte) 19));
                }
                // A missing rooms section, or a missing join or invite map, becomes an empty map.
                // A null section therefore reads as "no rooms of that kind" instead of failing.
                Map emptyMap = MapsKt.emptyMap();
                Map joinRooms;
                if (rooms == null || (joinRooms = rooms.join) == null) {
                    joinRooms = emptyMap;
                }
                Map inviteRooms;
                if (rooms == null || (inviteRooms = rooms.invite) == null) {
                    inviteRooms = emptyMap;
                }
                // On a full sync, the server's join and invite maps count as complete. Each stored
                // chat absent from join is copied with membership "leave", saved, passed to
                // deleteByKey and reported. Each cached invitation absent from invite is removed
                // with deleteByTag.
                if (fullSync) {
                    for (ChatEntity existing : (List<ChatEntity>) roomStore.listUnsynced()) {
                        String chatId = existing.chatId;
                        if (!joinRooms.containsKey(chatId)) {
                            roomStore.saveFileRecord(ChatEntity.copy(existing, null, null, "leave", null, null, null, null, null, null, null, null, null,
                                    false, 0, 0, false, null, null, null, null, null, null, null, null, null, null,
                                    null, 134094843));
                            roomStore.deleteByKey(chatId);
                            updatedRoomIds.add(chatId);
                        }
                    }
                    for (InvitationEntity cached : (List<InvitationEntity>) roomStore.listPending()) {
                        if (!inviteRooms.containsKey(cached.chatId)) {
                            roomStore.deleteByTag(cached.chatId);
                        }
                    }
                }
                Map leaveRooms;
                if (rooms != null) {
                    leaveRooms = rooms.leave;
                } else {
                    leaveRooms = null;
                }
                Iterator leaveIterator = (leaveRooms == null ? emptyMap : leaveRooms).entrySet().iterator();
                List emptyList;
                // emptyList is assigned before the break so that it is set after the loop, where
                // it stands in for absent event sections.
                while (true) {
                    boolean hasNext = leaveIterator.hasNext();
                    emptyList = CollectionsKt.emptyList();
                    if (!hasNext) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) leaveIterator.next();
                    String leftRoomId = (String) entry.getKey();
                    MatrixLeftRoomSync leaveRoom = (MatrixLeftRoomSync) entry.getValue();
                    // A left room drops any cached invitation, even when no chat row exists for
                    // it.
                    roomStore.deleteByTag(leftRoomId);
                    ChatEntity existing = roomStore.findByKey(leftRoomId);
                    if (existing != null) {
                        // Full syncs pass a null since token to resolveMember, and incremental
                        // ones pass the previous token; the join loop does the same.
                        String sinceToken = fullSync ? null : token;
                        ChatEntity left = ChatEntity.copy(existing, null, null, "leave", null, null, null, null, null, null, null, null, null, false,
                                0, 0, false, null, null, null, null, null, null, null, null, null, null, null,
                                134094843);
                        MatrixEventList state = leaveRoom.state;
                        List stateEvents;
                        if (state != null) {
                            stateEvents = state.events;
                        } else {
                            stateEvents = null;
                        }
                        if (stateEvents == null) {
                            stateEvents = emptyList;
                        }
                        MatrixTimelineSection timeline = leaveRoom.timeline;
                        Collection reportedEvents;
                        if (state != null) {
                            reportedEvents = state.events;
                        } else {
                            reportedEvents = null;
                        }
                        // The flag passed to resolveMember is true only when the leave's state
                        // section has at least one event. Only the resolved chat, the pair's first
                        // value, is kept.
                        ChatEntity resolved = (ChatEntity) roomContext.resolveMember(userId, leftRoomId, left, stateEvents, timeline, sinceToken, null, null, emptyList, null,
                                reportedEvents != null && !reportedEvents.isEmpty(), false, false).getFirst();
                        Iterable records = roomStore.listActive();
                        // Maps each stored profile by userId to give addRoomState its lookup.
                        // Kotlin's mapCapacity sizes the map from the profile count: 30 profiles
                        // give 30/0.75+1 = 41, while 5 profiles give 7, which is raised to the
                        // floor of 16.
                        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(records, 10));
                        if (capacity < 16) {
                            capacity = 16;
                        }
                        LinkedHashMap recordsById = new LinkedHashMap<>(capacity);
                        for (Object record : records) {
                            recordsById.put(((UserProfileEntity) record).userId, record);
                        }
                        // The resolved chat passes through RoomContext.addRoomState with the
                        // profile map before it is saved. deleteByKey then runs for the same id,
                        // and the room is reported as updated.
                        roomStore.saveFileRecord(RoomContext.addRoomState(roomContext, resolved, recordsById));
                        roomStore.deleteByKey(leftRoomId);
                        updatedRoomIds.add(leftRoomId);
                    }
                }
                // Stored direct rows are read after any m.direct rewrite above, so the invitations
                // below see this sync's direct mapping. Each row maps chatId to peerUserId.
                Iterable storedDirectRows = roomStore.listAll();
                int directCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(storedDirectRows, 10));
                LinkedHashMap directUserByRoom = new LinkedHashMap<>(directCapacity < 16 ? 16 : directCapacity);
                for (AccountDirectRoomEntity row : (Iterable<AccountDirectRoomEntity>) storedDirectRows) {
                    directUserByRoom.put(row.chatId, row.peerUserId);
                }
                Long previousMaxSeq = (Long) DiffUtils.executeQuery(database, true, false, new DatabaseTask((byte) 22));
                // New invitations get the value read by DatabaseTask 22 plus one, or 1 when it
                // returns null; for example, 41 gives 42. Every new invitation in this sync shares
                // that value, while one already cached keeps its learnedSeq.
                long currentSeq = (previousMaxSeq != null ? previousMaxSeq.longValue() : 0L) + 1L;
                // Iterates a copy of the invite keys. A room that is both invited and joined is
                // skipped here, because the join loop below clears its cached invitation.
                for (String inviteRoomId : (List<String>) CollectionsKt.toList(inviteRooms.keySet())) {
                    if (!joinRooms.containsKey(inviteRoomId)) {
                        InvitationEntity existingInvite = roomStore.findAttachment(inviteRoomId);
                        MatrixInvitedRoomSync invited = (MatrixInvitedRoomSync) MapsKt.getValue(inviteRooms, inviteRoomId);
                        long invStamp = existingInvite != null ? existingInvite.learnedSeq : currentSeq;
                        // Non-null only when the room appears in the stored direct mapping; it
                        // feeds the direct-chat decision below.
                        String displayName = (String) directUserByRoom.get(inviteRoomId);
                        MatrixStrippedStateList inviteState = invited.inviteState;
                        List stateEvents;
                        if (inviteState != null) {
                            stateEvents = inviteState.events;
                        } else {
                            stateEvents = null;
                        }
                        if (stateEvents == null) {
                            stateEvents = emptyList;
                        }
                        // Each member event that has a non-blank state key and a non-blank display
                        // name refreshes that user's name through updateRoomTimestamp, with time
                        // 0.
                        for (StrippedStateEvent members : (List<StrippedStateEvent>) stateEvents) {
                            if (Coroutines.areEqual(members.type, "m.room.member")) {
                                String userIdFromState = members.stateKey;
                                String nameFromState = Json.getStringOrNull(members.content, "displayname");
                                if (nameFromState == null || Strings.isBlank(nameFromState)) {
                                    nameFromState = null;
                                }
                                if (userIdFromState != null && !Strings.isBlank(userIdFromState) && nameFromState != null) {
                                    roomContext.updateRoomTimestamp(userIdFromState, nameFromState, 0L);
                                }
                            }
                        }
                        // Searches from the end for the last create event with an empty state key;
                        // its content "type" decides the organizers kind.
                        ListIterator createIterator = stateEvents.listIterator(stateEvents.size());
                        StrippedStateEvent createCandidate;
                        Object createFound;
                        do {
                            if (!createIterator.hasPrevious()) {
                                createFound = null;
                                break;
                            }
                            createFound = createIterator.previous();
                            createCandidate = (StrippedStateEvent) createFound;
                        } while (!Coroutines.areEqual(createCandidate.type, "m.room.create") || !Coroutines.areEqual(createCandidate.stateKey, ""));
                        StrippedStateEvent createEvent = (StrippedStateEvent) createFound;
                        JsonObject createContent;
                        String spaceType;
                        if (createEvent != null && (createContent = createEvent.content) != null) {
                            spaceType = Json.getStringOrNull(createContent, "type");
                        } else {
                            spaceType = null;
                        }
                        // Same backwards search for the last room-name event. A missing or blank
                        // name becomes null, which keeps the direct-chat option open.
                        ListIterator nameIterator = stateEvents.listIterator(stateEvents.size());
                        StrippedStateEvent nameCandidate;
                        Object nameFound;
                        do {
                            if (!nameIterator.hasPrevious()) {
                                nameFound = null;
                                break;
                            }
                            nameFound = nameIterator.previous();
                            nameCandidate = (StrippedStateEvent) nameFound;
                        } while (!Coroutines.areEqual(nameCandidate.type, "m.room.name") || !Coroutines.areEqual(nameCandidate.stateKey, ""));
                        StrippedStateEvent nameEvent = (StrippedStateEvent) nameFound;
                        JsonObject nameContent;
                        String directName;
                        if (nameEvent == null || (nameContent = nameEvent.content) == null || (directName = Json.getStringOrNull(nameContent, "name")) == null || Strings.isBlank(directName)) {
                            directName = null;
                        }
                        // Same backwards search for the room avatar, whose "url" is kept only when
                        // non-blank.
                        ListIterator avatarIterator = stateEvents.listIterator(stateEvents.size());
                        Object avatarFound;
                        StrippedStateEvent avatarCandidate;
                        do {
                            if (!avatarIterator.hasPrevious()) {
                                avatarFound = null;
                                break;
                            }
                            avatarFound = avatarIterator.previous();
                            avatarCandidate = (StrippedStateEvent) avatarFound;
                        } while (!Coroutines.areEqual(avatarCandidate.type, "m.room.avatar") || !Coroutines.areEqual(avatarCandidate.stateKey, ""));
                        StrippedStateEvent avatarEvent = (StrippedStateEvent) avatarFound;
                        JsonObject avatarContent;
                        String inviteAvatarUrl;
                        if (avatarEvent == null || (avatarContent = avatarEvent.content) == null || (inviteAvatarUrl = Json.getStringOrNull(avatarContent, "url")) == null || Strings.isBlank(inviteAvatarUrl)) {
                            inviteAvatarUrl = null;
                        }
                        ArrayList memberEvents = new ArrayList<>();
                        Iterator allEvents = stateEvents.iterator();
                        while (allEvents.hasNext()) {
                            Object element = allEvents.next();
                            if (Coroutines.areEqual(((StrippedStateEvent) element).type, "m.room.member")) {
                                memberEvents.add(element);
                            }
                        }
                        // Finds the last member event for this user whose membership is "invite";
                        // its sender is the first choice for the inviter.
                        ListIterator inviteIterator = memberEvents.listIterator(memberEvents.size());
                        Object inviteFound;
                        StrippedStateEvent inviteCandidate;
                        do {
                            if (!inviteIterator.hasPrevious()) {
                                inviteFound = null;
                                break;
                            }
                            inviteFound = inviteIterator.previous();
                            inviteCandidate = (StrippedStateEvent) inviteFound;
                        } while (!Coroutines.areEqual(inviteCandidate.stateKey, userId) || !Coroutines.areEqual(Json.getStringOrNull(inviteCandidate.content, "membership"), "invite"));
                        StrippedStateEvent timelineDrivenHint = (StrippedStateEvent) inviteFound;
                        // Finds the first member event whose state key is set, non-blank and not
                        // the user's own; it is the second choice for the inviter.
                        int memberCount = memberEvents.size();
                        int memberIndex = 0;
                        Object otherFound;
                        StrippedStateEvent otherCandidate;
                        String otherStateKey;
                        do {
                            if (memberIndex >= memberCount) {
                                otherFound = null;
                                break;
                            }
                            otherFound = memberEvents.get(memberIndex);
                            memberIndex++;
                            otherCandidate = (StrippedStateEvent) otherFound;
                            otherStateKey = otherCandidate.stateKey;
                        } while (otherStateKey == null || Strings.isBlank(otherStateKey) || Coroutines.areEqual(otherCandidate.stateKey, userId));
                        StrippedStateEvent otherMember = (StrippedStateEvent) otherFound;
                        // The inviter is the invite's sender, else another member, else any other sender.
                        String well;
                        resolveInviter: {
                            if (timelineDrivenHint != null) {
                                well = timelineDrivenHint.sender;
                                if (well != null) {
                                    if (Strings.isBlank(well)) {
                                        well = null;
                                    }
                                    if (well != null) {
                                        break resolveInviter;
                                    }
                                }
                            }
                            if (otherMember != null) {
                                well = otherMember.stateKey;
                            } else {
                                well = null;
                            }
                            // Third choice is the first event whose sender is non-blank and not
                            // the user. After that comes the cached invitation's inviter, and
                            // finally the empty string, so the inviter value is never null.
                            if (well == null) {
                                Iterator senderIterator = stateEvents.iterator();
                                Object senderFound;
                                StrippedStateEvent senderCandidate;
                                do {
                                    if (!senderIterator.hasNext()) {
                                        senderFound = null;
                                        break;
                                    }
                                    senderFound = senderIterator.next();
                                    senderCandidate = (StrippedStateEvent) senderFound;
                                } while (Strings.isBlank(senderCandidate.sender) || Coroutines.areEqual(senderCandidate.sender, userId));
                                StrippedStateEvent early = (StrippedStateEvent) senderFound;
                                if (early != null) {
                                    well = early.sender;
                                } else {
                                    well = null;
                                }
                                if (well == null) {
                                    if (existingInvite != null) {
                                        well = existingInvite.inviterUserId;
                                    } else {
                                        well = null;
                                    }
                                    if (well == null) {
                                        well = "";
                                    }
                                }
                            }
                        }
                        // The inviter's display name comes from their last member event in the
                        // invite state, then their stored profile, then the cached invitation. If
                        // none of these has it, the name stays null.
                        ListIterator matchIterator = memberEvents.listIterator(memberEvents.size());
                        Object matchFound;
                        do {
                            if (!matchIterator.hasPrevious()) {
                                matchFound = null;
                                break;
                            }
                            matchFound = matchIterator.previous();
                        } while (!Coroutines.areEqual(((StrippedStateEvent) matchFound).stateKey, well));
                        StrippedStateEvent eventEventId = (StrippedStateEvent) matchFound;
                        String targetName;
                        resolveTargetName: {
                            if (eventEventId != null) {
                                JsonObject matchContent = eventEventId.content;
                                if (matchContent != null) {
                                    targetName = Json.getStringOrNull(matchContent, "displayname");
                                    if (targetName != null) {
                                        if (Strings.isBlank(targetName)) {
                                            targetName = null;
                                        }
                                        if (targetName != null) {
                                            break resolveTargetName;
                                        }
                                    }
                                }
                            }
                            UserProfileEntity replacement = roomStore.findUploadByKey(well);
                            if (replacement == null || (targetName = replacement.displayName) == null || Strings.isBlank(targetName)) {
                                targetName = null;
                            }
                            if (targetName == null) {
                                if (existingInvite != null) {
                                    targetName = existingInvite.inviterDisplayName;
                                } else {
                                    targetName = null;
                                }
                            }
                        }
                        // True as soon as any member event's content makes Json.isDirect return
                        // TRUE.
                        boolean anyIsDirect = false;
                        for (Object member : memberEvents) {
                            if (Coroutines.areEqual(Json.isDirect(((StrippedStateEvent) member).content), Boolean.TRUE)) {
                                anyIsDirect = true;
                                break;
                            }
                        }
                        // Kind is ORGANIZERS_GROUP when the create type equals the organizers type
                        // string. Otherwise it is DIRECT_CHAT when the invite has no room name and
                        // either a member flags it direct or the stored direct mapping lists it,
                        // and GROUP for the rest. Example: an unnamed room with a member flagged
                        // direct gives DIRECT_CHAT; a named room listed in the mapping gives
                        // GROUP.
                        String rawKind = (Coroutines.areEqual(spaceType, "org.miledex.organizers") ? RoomKind.ORGANIZERS_GROUP
                                : directName == null && (anyIsDirect || displayName != null) ? RoomKind.DIRECT_CHAT : RoomKind.GROUP).name();
                        InvitationEntity inviteRow = new InvitationEntity(inviteRoomId, rawKind, well, targetName, directName, inviteAvatarUrl, invStamp);
                        // The invitation row is written through TaskFunction 18 on the database,
                        // replacing the earlier inviter, names and avatar for this room.
                        DiffUtils.executeQuery(database, false, true, new TaskFunction(roomStore, inviteRow, (byte) 18));
                    }
                }
                for (String joinRoomId : (List<String>) CollectionsKt.toList(joinRooms.keySet())) {
                    // Checked before deleteByTag removes the cached invitation; whether one
                    // existed is passed to resolveMember.
                    boolean isPending = roomStore.findAttachment(joinRoomId) != null;
                    roomStore.deleteByTag(joinRoomId);
                    MatrixJoinedRoomSync joinedRoom = (MatrixJoinedRoomSync) MapsKt.getValue(joinRooms, joinRoomId);
                    String sinceToken = fullSync ? null : token;
                    String fetchFromList = (String) directUserByRoom.get(joinRoomId);
                    ChatEntity existing = roomStore.findByKey(joinRoomId);
                    String previousMembership;
                    if (existing != null) {
                        previousMembership = existing.membership;
                    } else {
                        // A room never stored before starts from RoomContext.createGroupRoom, with
                        // no previous membership.
                        existing = RoomContext.createGroupRoom(joinRoomId);
                        previousMembership = null;
                    }
                    ChatEntity joined = ChatEntity.copy(existing, null, null, "join", null, null, null, null, null, null, null, null, null, false, 0,
                            0, false, null, null, null, null, null, null, null, null, null, null, null, 134217723);
                    MatrixEventList state = joinedRoom.state;
                    List joinedEvents;
                    if (state != null) {
                        joinedEvents = state.events;
                    } else {
                        joinedEvents = null;
                    }
                    List stateEvents = joinedEvents == null ? emptyList : joinedEvents;
                    MatrixTimelineSection timeline = joinedRoom.timeline;
                    MatrixRoomSummary summary = joinedRoom.summary;
                    List heroes;
                    Integer invitedCount;
                    Integer joinedCount;
                    if (summary != null) {
                        joinedCount = summary.joinedCount;
                        invitedCount = summary.invitedCount;
                        heroes = summary.heroes;
                    } else {
                        joinedCount = null;
                        invitedCount = null;
                        heroes = null;
                    }
                    if (heroes == null) {
                        heroes = emptyList;
                    }
                    Pair pairResolveMember = roomContext.resolveMember(userId, joinRoomId, joined, stateEvents, timeline, sinceToken, joinedCount, invitedCount, heroes, fetchFromList, true, isPending,
                            previousMembership != null && !previousMembership.equals("join"));
                    ChatEntity result = (ChatEntity) pairResolveMember.getFirst();
                    boolean isPending2 = (Boolean) pairResolveMember.getSecond();
                    MatrixUnreadNotifications unread = joinedRoom.unreadNotifications;
                    Integer notificationCount;
                    Integer highlightCount;
                    if (unread != null) {
                        notificationCount = unread.notificationCount;
                        highlightCount = unread.highlightCount;
                    } else {
                        highlightCount = null;
                        notificationCount = null;
                    }
                    // Server unread and highlight counts replace the stored ones only when the
                    // sync sent them. A true second value from resolveMember clears
                    // pendingReceiptEventId. The copy then goes through refreshSummary and
                    // addRoomState before saving.
                    ChatEntity newInvite = roomContext.refreshSummary(ChatEntity.copy(result, null, null, null, null, null, null, null, null, null, null, null, null, false,
                            notificationCount != null ? notificationCount.intValue() : result.unreadCount, highlightCount != null ? highlightCount.intValue() : result.highlightCount, false,
                            isPending2 ? null : result.pendingReceiptEventId, null, null, null, null, null, null, null, null, null, null,
                            134094847), null);
                    Iterable records = roomStore.listActive();
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(records, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    LinkedHashMap recordsById = new LinkedHashMap<>(capacity);
                    for (Object record : records) {
                        recordsById.put(((UserProfileEntity) record).userId, record);
                    }
                    roomStore.saveFileRecord(RoomContext.addRoomState(roomContext, newInvite, recordsById));
                }
                String nextBatchToken = items.nextBatch;
                String membership;
                String currentDisplayName;
                Long checkedAtMs;
                if (events != null) {
                    membership = events.filterF1Id;
                    currentDisplayName = events.filterF2Id;
                    checkedAtMs = events.filtersCheckedAtMs;
                } else {
                    membership = null;
                    currentDisplayName = null;
                    checkedAtMs = null;
                }
                String role;
                if (events == null || (role = events.initialLaunchMode) == null) {
                    role = "LOGIN";
                }
                // Overwrites metadata row 1 with the user id and the new next batch token. Filter
                // ids and the check time carry over from the row read at the start, and the launch
                // mode falls back to "LOGIN" when that row or its value is absent.
                roomStore.saveSetting(new SyncMetadataEntity(1, userId, nextBatchToken, membership, currentDisplayName, checkedAtMs, true, role));
                // Only rooms this sync marked as left reach the caller's set; joined and invited
                // rooms are not reported.
                CollectionsKt.addAll(roomIds, updatedRoomIds);
                return;
            }
            case 2: {
                String updatedName = (String) source;
                String updatedValue = (String) target;
                StoredSessionRecord old = (StoredSessionRecord) payload;
                // The record update runs first. If the room has a stored chat, that chat is then
                // re-saved through addRoomState with current profiles; if not, nothing more
                // happens.
                roomContext.store.updateRecord(token, updatedName, updatedValue);
                MediaAssetRepository roomStore = roomContext.store;
                ChatEntity findByKey = roomStore.findByKey(token);
                if (findByKey != null) {
                    Iterable records = roomStore.listActive();
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(records, 10));
                    // Same sizing as in variant 1: mapCapacity of the profile count, but never
                    // below 16.
                    int mapSize = capacity >= 16 ? capacity : minCapacity;
                    LinkedHashMap recordsById = new LinkedHashMap<>(mapSize);
                    for (Object record : records) {
                        recordsById.put(((UserProfileEntity) record).userId, record);
                    }
                    roomStore.saveFileRecord(RoomContext.addRoomState(roomContext, findByKey, recordsById));
                }
                return;
            }
            // Handles variant 3.
            case 3: {
                Success resultSuccess = (Success) source;
                String label = (String) target;
                String detail = (String) payload;
                MediaAssetRepository roomStore = roomContext.store;
                String value = (String) resultSuccess.value;
                // The timestamp is taken when the task runs, not when it was constructed.
                long currentTimeMillis = System.currentTimeMillis();
                String key = this.token;
                OwnReactionEntity reaction = new OwnReactionEntity(value, key, label, detail, currentTimeMillis, null);
                // The reaction row is written through TaskFunction 20 on the store's database.
                DiffUtils.executeQuery(roomStore.database, false, true, new TaskFunction(roomStore, reaction, (byte) 20));
                return;
            }
            default:
                // Any variant byte other than 1, 2 or 3 ends in an IllegalStateException that
                // names it.
                throw new IllegalStateException("kind " + variant + " is not in the build yet");
        }
    }
}
