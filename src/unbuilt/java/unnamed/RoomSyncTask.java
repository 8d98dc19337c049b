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

/**
 * One Runnable serving four jobs. The constructor picks variant, and run() casts source, target
 * and payload back by that variant, so each constructor's argument types must match its case.
 * token goes to buildRoomCreators in variant 0 and is the since token in 1, a room id in 2 and a
 * reaction key in 3.
 */
public final class RoomSyncTask implements Runnable {
    public final byte variant;
    public final Object source;
    public final RoomContext context;
    public final Object target;
    public final String token;
    public final Object payload;

    /**
     * Variant 0 fills creatorsJson on the stored row for chatRow.roomId, but only when the
     * supplier yields true.
     */
    public RoomSyncTask(BooleanSupplier booleanSupplier, RoomContext roomContext, ChatRow chatRow, EventContent eventContent, String token) {
        this.variant = (byte) 0;
        this.source = booleanSupplier;
        this.context = roomContext;
        this.target = chatRow;
        this.payload = eventContent;
        this.token = token;
    }

    /**
     * Variant 1 applies one sync response to the store. It reports the ids of rooms marked left
     * into linkedHashSet.
     */
    public RoomSyncTask(LinkedHashSet linkedHashSet, RoomContext roomContext, MediaRef mediaRef, String since, SyncResponse syncResponse) {
        this.variant = (byte) 1;
        this.source = linkedHashSet;
        this.context = roomContext;
        this.target = mediaRef;
        this.token = since;
        this.payload = syncResponse;
    }

    /**
     * Variant 2 updates one record of room roomId, then rebuilds that room's last-message preview.
     */
    public RoomSyncTask(RoomContext roomContext, String roomId, String name, String value, MediaRef mediaRef) {
        this.variant = (byte) 2;
        this.context = roomContext;
        this.token = roomId;
        this.source = name;
        this.target = value;
        this.payload = mediaRef;
    }

    /**
     * Variant 3 stores an own reaction built from resultSuccess.value and the three strings.
     */
    public RoomSyncTask(RoomContext roomContext, ResultSuccess resultSuccess, String key, String label, String detail) {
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
        // Floor for map capacity, used only by variant 2.
        int minCapacity = 16;
        String token = this.token;
        RoomContext roomContext = this.context;
        Object payload = this.payload;
        Object target = this.target;
        Object source = this.source;
        switch (variant) {
            case 0: {
                BooleanSupplier hasSilentPush = (BooleanSupplier) source;
                RoomStore roomStore = roomContext.store;
                ChatRow chatRow = (ChatRow) target;
                EventContent eventContent = (EventContent) payload;
                // The supplier must return a non-null Boolean, because the result is unboxed.
                if ((Boolean) hasSilentPush.invoke()) {
                    ChatRow findByKey = roomStore.findByKey(chatRow.roomId);
                    // Rows that already have creatorsJson are left alone, so running this again
                    // changes nothing.
                    if (findByKey != null && findByKey.creatorsJson == null) {
                        String finalJson = RoomContext.buildRoomCreators(eventContent, token);
                        // A null result is stored as "[]". That makes creatorsJson non-null, so
                        // the check above never matches this row again.
                        roomStore.saveFileRecord(ChatRow.copy$default(findByKey, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0,
                                false, null, null, null, null, null, null, null, null, null, null,
                                finalJson == null ? "[]" : finalJson, 67108863));
                    }
                }
                return;
            }
            case 1: {
                LinkedHashSet roomIds = (LinkedHashSet) source;
                MediaRef session = (MediaRef) target;
                SyncResponse items = (SyncResponse) payload;
                // Cleared before any work. It receives ids only at the very end, so if anything
                // below throws, the caller is left with an empty set.
                roomIds.clear();
                String userId = session.userId;
                RoomStore roomStore = roomContext.store;
                // Read before any writes. Its membership, display name, check time and role are
                // carried into the setting saved at the end.
                MemberInfo events = roomStore.loadCurrentEntry();
                Dispatcher database = roomStore.database;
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
                        // Searched from the end, so when several m.direct events arrive the last
                        // one wins. An empty list leaves found null.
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
                        // With no m.direct event, directRooms stays null and the stored direct
                        // rows are not touched.
                        if (directEvent != null) {
                            // m.direct lists direct room ids per peer; invert it to room id -> peer id.
                            directRooms = new LinkedHashMap<>();
                            for (Map.Entry entry : (Set<Map.Entry>) directEvent.content.entries.entrySet()) {
                                String directUserId = (String) entry.getKey();
                                JsonElement element = (JsonElement) entry.getValue();
                                // Entries keyed by the own user id are skipped. Non-array values,
                                // non-primitive items, JSON nulls and blank strings are dropped.
                                if (!Coroutines.areEqual(directUserId, userId)) {
                                    JsonArray array;
                                    if (element instanceof JsonArray) {
                                        array = (JsonArray) element;
                                    } else {
                                        array = null;
                                    }
                                    if (array != null) {
                                        for (JsonElement item : (List<JsonElement>) array.items) {
                                            JsonPrimitive primitive;
                                            if (item instanceof JsonPrimitive) {
                                                primitive = (JsonPrimitive) item;
                                            } else {
                                                primitive = null;
                                            }
                                            String directRoomId;
                                            if (primitive != null) {
                                                JsonDescriptor descriptor = JsonElements.descriptor;
                                                if (!(primitive instanceof JsonNull)) {
                                                    directRoomId = primitive.getContent();
                                                } else {
                                                    directRoomId = null;
                                                }
                                            } else {
                                                directRoomId = null;
                                            }
                                            if (directRoomId != null && !Strings.isBlank(directRoomId)) {
                                                // A room id listed under two peers maps to whichever
                                                // peer comes later in entry order.
                                                directRooms.put(directRoomId, directUserId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (directRooms != null) {
                    // Reached whenever m.direct was present, even if it listed nothing. In that
                    // case both tasks still run and the row list is empty.
                    DiffUtils.executeTask(database, false, true, new DatabaseTask((byte) 23));
                    Iterable directEntries = directRooms.entrySet();
                    // The size is only a capacity hint; 10 is used when the iterable has no known
                    // size.
                    int rowCount = Iterables.collectionSizeOrDefault(directEntries, 10);
                    ArrayList directRows = new ArrayList<>(rowCount);
                    for (Map.Entry entry : (Iterable<Map.Entry>) directEntries) {
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        directRows.add(new DirectRoomRow(key, value));
                    }
                    DiffUtils.executeTask(database, false, true, new MemberCache(roomStore, directRows, (byte) 19));
                }
                Map emptyMap = EmptyMaps.INSTANCE;
                Map joinRooms;
                // A missing rooms section or join map counts as empty. On a full sync that marks
                // every unsynced stored room as left.
                if (rooms == null || (joinRooms = rooms.join) == null) {
                    joinRooms = emptyMap;
                }
                Map inviteRooms;
                if (rooms == null || (inviteRooms = rooms.invite) == null) {
                    inviteRooms = emptyMap;
                }
                if (fullSync) {
                    // Full sync only: stored rooms the server did not list as joined are saved
                    // with membership "leave", deleted by key and reported to the caller.
                    for (ChatRow existing : (List<ChatRow>) roomStore.listUnsynced()) {
                        String chatId = existing.roomId;
                        if (!joinRooms.containsKey(chatId)) {
                            roomStore.saveFileRecord(ChatRow.copy$default(existing, null, "leave", null, null, null, null, null, null, null, null, null,
                                    false, 0, 0, false, null, null, null, null, null, null, null, null, null, null,
                                    null, 134094843));
                            roomStore.deleteByKey(chatId);
                            updatedRoomIds.add(chatId);
                        }
                    }
                    // Stored invites the server no longer lists are dropped.
                    for (InvitationRow cached : (List<InvitationRow>) roomStore.listPending()) {
                        if (!inviteRooms.containsKey(cached.roomId)) {
                            roomStore.deleteByTag(cached.roomId);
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
                EmptyLists emptyList;
                while (true) {
                    boolean hasNext = leaveIterator.hasNext();
                    // Assigned on every pass and once more on exit, so emptyList is set even when
                    // there are no leave entries. The invite and join loops below read it.
                    emptyList = EmptyLists.INSTANCE;
                    if (!hasNext) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) leaveIterator.next();
                    String leftRoomId = (String) entry.getKey();
                    MatrixLeftRoomSync leaveRoom = (MatrixLeftRoomSync) entry.getValue();
                    // The pending invite is dropped for every left room, even one with no stored
                    // row. Only rooms with a stored row go on to resolveMember and get reported.
                    roomStore.deleteByTag(leftRoomId);
                    ChatRow existing = roomStore.findByKey(leftRoomId);
                    if (existing != null) {
                        String sinceToken = fullSync ? null : token;
                        ChatRow left = ChatRow.copy$default(existing, null, "leave", null, null, null, null, null, null, null, null, null, false,
                                0, 0, false, null, null, null, null, null, null, null, null, null, null, null,
                                134094843);
                        StateEvents state = leaveRoom.state;
                        List stateEvents;
                        if (state != null) {
                            stateEvents = state.events;
                        } else {
                            stateEvents = null;
                        }
                        if (stateEvents == null) {
                            stateEvents = emptyList;
                        }
                        RoomTimeline timeline = leaveRoom.timeline;
                        Collection reportedEvents;
                        if (state != null) {
                            reportedEvents = state.events;
                        } else {
                            reportedEvents = null;
                        }
                        ChatRow resolved = (ChatRow) roomContext.resolveMember(userId, leftRoomId, left, stateEvents, timeline, sinceToken, null, null, emptyList, null,
                                reportedEvents != null && !reportedEvents.isEmpty(), false, false).first;
                        Iterable records = roomStore.listActive();
                        int capacity = CollectionUtils2.mapCapacity(Iterables.collectionSizeOrDefault(records, 10));
                        // Capacity never goes below 16.
                        if (capacity < 16) {
                            capacity = 16;
                        }
                        LinkedHashMap recordsById = new LinkedHashMap<>(capacity);
                        for (Object record : records) {
                            // Keyed by record id; a repeated id keeps the last record.
                            recordsById.put(((RoomRecord) record).id, record);
                        }
                        roomStore.saveFileRecord(RoomContext.addRoomState(roomContext, resolved, recordsById));
                        roomStore.deleteByKey(leftRoomId);
                        updatedRoomIds.add(leftRoomId);
                    }
                }
                // Kept after the m.direct write above so the lookups below see this batch's direct
                // rows.
                Iterable storedDirectRows = roomStore.listAll();
                int directCapacity = CollectionUtils2.mapCapacity(Iterables.collectionSizeOrDefault(storedDirectRows, 10));
                LinkedHashMap directUserByRoom = new LinkedHashMap<>(directCapacity < 16 ? 16 : directCapacity);
                for (DirectRoomRow row : (Iterable<DirectRoomRow>) storedDirectRows) {
                    directUserByRoom.put(row.roomId, row.userId);
                }
                Long previousMaxSeq = (Long) DiffUtils.executeTask(database, true, false, new DatabaseTask((byte) 22));
                // The next sequence is one above the stored maximum, or 1 when nothing is stored.
                // Example: a stored maximum of 41 gives 42. Every new invite in this batch gets
                // the same value, while invites already stored keep their own.
                long currentSeq = (previousMaxSeq != null ? previousMaxSeq.longValue() : 0L) + 1L;
                for (String inviteRoomId : (List<String>) CollectionUtils.toList(inviteRooms.keySet())) {
                    // A room listed in both invite and join is handled only as joined.
                    if (!joinRooms.containsKey(inviteRoomId)) {
                        InvitationRow existingInvite = roomStore.findAttachment(inviteRoomId);
                        MatrixInvitedRoomSync invited = (MatrixInvitedRoomSync) CollectionUtils2.getValue(inviteRooms, inviteRoomId);
                        long invStamp = existingInvite != null ? existingInvite.seq : currentSeq;
                        String displayName = (String) directUserByRoom.get(inviteRoomId);
                        InviteState inviteState = invited.state;
                        List stateEvents;
                        if (inviteState != null) {
                            stateEvents = inviteState.events;
                        } else {
                            stateEvents = null;
                        }
                        if (stateEvents == null) {
                            stateEvents = emptyList;
                        }
                        // Display names from member events are recorded for their user ids with a
                        // zero timestamp. Blank names and blank or null state keys are skipped.
                        for (MatrixStateEvent members : (List<MatrixStateEvent>) stateEvents) {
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
                        // Create, name and avatar events are each searched from the end with an
                        // empty state key, so the latest one wins. A blank name or url counts as
                        // absent.
                        ListIterator createIterator = stateEvents.listIterator(stateEvents.size());
                        MatrixStateEvent createCandidate;
                        Object createFound;
                        do {
                            if (!createIterator.hasPrevious()) {
                                createFound = null;
                                break;
                            }
                            createFound = createIterator.previous();
                            createCandidate = (MatrixStateEvent) createFound;
                        } while (!Coroutines.areEqual(createCandidate.type, "m.room.create") || !Coroutines.areEqual(createCandidate.stateKey, ""));
                        MatrixStateEvent createEvent = (MatrixStateEvent) createFound;
                        EventContent createContent;
                        String spaceType;
                        if (createEvent != null && (createContent = createEvent.content) != null) {
                            spaceType = Json.getStringOrNull(createContent, "type");
                        } else {
                            spaceType = null;
                        }
                        ListIterator nameIterator = stateEvents.listIterator(stateEvents.size());
                        MatrixStateEvent nameCandidate;
                        Object nameFound;
                        do {
                            if (!nameIterator.hasPrevious()) {
                                nameFound = null;
                                break;
                            }
                            nameFound = nameIterator.previous();
                            nameCandidate = (MatrixStateEvent) nameFound;
                        } while (!Coroutines.areEqual(nameCandidate.type, "m.room.name") || !Coroutines.areEqual(nameCandidate.stateKey, ""));
                        MatrixStateEvent nameEvent = (MatrixStateEvent) nameFound;
                        EventContent nameContent;
                        String directName;
                        if (nameEvent == null || (nameContent = nameEvent.content) == null || (directName = Json.getStringOrNull(nameContent, "name")) == null || Strings.isBlank(directName)) {
                            directName = null;
                        }
                        ListIterator avatarIterator = stateEvents.listIterator(stateEvents.size());
                        Object avatarFound;
                        MatrixStateEvent avatarCandidate;
                        do {
                            if (!avatarIterator.hasPrevious()) {
                                avatarFound = null;
                                break;
                            }
                            avatarFound = avatarIterator.previous();
                            avatarCandidate = (MatrixStateEvent) avatarFound;
                        } while (!Coroutines.areEqual(avatarCandidate.type, "m.room.avatar") || !Coroutines.areEqual(avatarCandidate.stateKey, ""));
                        MatrixStateEvent avatarEvent = (MatrixStateEvent) avatarFound;
                        EventContent avatarContent;
                        String inviteAvatarUrl;
                        if (avatarEvent == null || (avatarContent = avatarEvent.content) == null || (inviteAvatarUrl = Json.getStringOrNull(avatarContent, "url")) == null || Strings.isBlank(inviteAvatarUrl)) {
                            inviteAvatarUrl = null;
                        }
                        ArrayList memberEvents = new ArrayList<>();
                        Iterator allEvents = stateEvents.iterator();
                        while (allEvents.hasNext()) {
                            Object element = allEvents.next();
                            if (Coroutines.areEqual(((MatrixStateEvent) element).type, "m.room.member")) {
                                memberEvents.add(element);
                            }
                        }
                        // The latest member event that invites the own user. Its sender is the
                        // first choice for inviter.
                        ListIterator inviteIterator = memberEvents.listIterator(memberEvents.size());
                        Object inviteFound;
                        MatrixStateEvent inviteCandidate;
                        do {
                            if (!inviteIterator.hasPrevious()) {
                                inviteFound = null;
                                break;
                            }
                            inviteFound = inviteIterator.previous();
                            inviteCandidate = (MatrixStateEvent) inviteFound;
                        } while (!Coroutines.areEqual(inviteCandidate.stateKey, userId) || !Coroutines.areEqual(Json.getStringOrNull(inviteCandidate.content, "membership"), "invite"));
                        MatrixStateEvent timelineDrivenHint = (MatrixStateEvent) inviteFound;
                        // The first member event, in list order, for someone other than the own
                        // user with a non-blank state key.
                        int memberCount = memberEvents.size();
                        int memberIndex = 0;
                        Object otherFound;
                        MatrixStateEvent otherCandidate;
                        String otherStateKey;
                        do {
                            if (memberIndex >= memberCount) {
                                otherFound = null;
                                break;
                            }
                            otherFound = memberEvents.get(memberIndex);
                            memberIndex++;
                            otherCandidate = (MatrixStateEvent) otherFound;
                            otherStateKey = otherCandidate.stateKey;
                        } while (otherStateKey == null || Strings.isBlank(otherStateKey) || Coroutines.areEqual(otherCandidate.stateKey, userId));
                        MatrixStateEvent otherMember = (MatrixStateEvent) otherFound;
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
                            if (well == null) {
                                Iterator senderIterator = stateEvents.iterator();
                                Object senderFound;
                                MatrixStateEvent senderCandidate;
                                do {
                                    if (!senderIterator.hasNext()) {
                                        senderFound = null;
                                        break;
                                    }
                                    senderFound = senderIterator.next();
                                    senderCandidate = (MatrixStateEvent) senderFound;
                                } while (Strings.isBlank(senderCandidate.sender) || Coroutines.areEqual(senderCandidate.sender, userId));
                                MatrixStateEvent early = (MatrixStateEvent) senderFound;
                                if (early != null) {
                                    well = early.sender;
                                } else {
                                    well = null;
                                }
                                // Past the senders, the stored invite's inviter is used, then "".
                                // This guarantees well is never null when the row is built.
                                if (well == null) {
                                    if (existingInvite != null) {
                                        well = existingInvite.inviterId;
                                    } else {
                                        well = null;
                                    }
                                    if (well == null) {
                                        well = "";
                                    }
                                }
                            }
                        }
                        // The latest member event for the inviter. When well is "", it matches
                        // only an event whose state key is "".
                        ListIterator matchIterator = memberEvents.listIterator(memberEvents.size());
                        Object matchFound;
                        do {
                            if (!matchIterator.hasPrevious()) {
                                matchFound = null;
                                break;
                            }
                            matchFound = matchIterator.previous();
                        } while (!Coroutines.areEqual(((MatrixStateEvent) matchFound).stateKey, well));
                        MatrixStateEvent eventEventId = (MatrixStateEvent) matchFound;
                        String targetName;
                        // The inviter name is their member displayname, else the stored record's
                        // displayName for that id, else the stored invite's inviterName. It may
                        // end up null.
                        resolveTargetName: {
                            if (eventEventId != null) {
                                EventContent matchContent = eventEventId.content;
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
                            RoomRecord replacement = roomStore.findUploadByKey(well);
                            if (replacement == null || (targetName = replacement.displayName) == null || Strings.isBlank(targetName)) {
                                targetName = null;
                            }
                            if (targetName == null) {
                                if (existingInvite != null) {
                                    targetName = existingInvite.inviterName;
                                } else {
                                    targetName = null;
                                }
                            }
                        }
                        boolean anyIsDirect = false;
                        for (Object member : memberEvents) {
                            // A null or false is_direct does not count.
                            if (Coroutines.areEqual(Json.isDirect(((MatrixStateEvent) member).content), Boolean.TRUE)) {
                                anyIsDirect = true;
                                break;
                            }
                        }
                        // The organizers create type wins over everything. Otherwise a room with a
                        // name is a group. Without a name, it is a direct chat when any member
                        // event is marked direct or a stored direct row names a peer for it. The
                        // kind is stored as the enum name.
                        String rawKind = (Coroutines.areEqual(spaceType, "org.miledex.organizers") ? RoomKind.ORGANIZERS_GROUP
                                : directName == null && (anyIsDirect || displayName != null) ? RoomKind.DIRECT_CHAT : RoomKind.GROUP).name();
                        InvitationRow inviteRow = new InvitationRow(inviteRoomId, rawKind, well, targetName, directName, inviteAvatarUrl, invStamp);
                        DiffUtils.executeTask(database, false, true, new MemberCache(roomStore, inviteRow, (byte) 18));
                    }
                }
                for (String joinRoomId : (List<String>) CollectionUtils.toList(joinRooms.keySet())) {
                    // Checked before deleteByTag below removes the invite, so a room joined from
                    // an invite is still known as pending.
                    boolean isPending = roomStore.findAttachment(joinRoomId) != null;
                    roomStore.deleteByTag(joinRoomId);
                    MatrixJoinedRoomSync joinedRoom = (MatrixJoinedRoomSync) CollectionUtils2.getValue(joinRooms, joinRoomId);
                    String sinceToken = fullSync ? null : token;
                    String fetchFromList = (String) directUserByRoom.get(joinRoomId);
                    ChatRow existing = roomStore.findByKey(joinRoomId);
                    String previousMembership;
                    if (existing != null) {
                        previousMembership = existing.membership;
                    } else {
                        // A room not yet stored starts from a new group row. previousMembership
                        // stays null, so the last flag passed below is false.
                        existing = RoomContext.createGroupRoom(joinRoomId);
                        previousMembership = null;
                    }
                    ChatRow joined = ChatRow.copy$default(existing, null, "join", null, null, null, null, null, null, null, null, null, false, 0,
                            0, false, null, null, null, null, null, null, null, null, null, null, null, 134217723);
                    StateEvents state = joinedRoom.state;
                    List joinedEvents;
                    if (state != null) {
                        joinedEvents = state.events;
                    } else {
                        joinedEvents = null;
                    }
                    List stateEvents = joinedEvents == null ? emptyList : joinedEvents;
                    RoomTimeline timeline = joinedRoom.timeline;
                    RoomSummary summary = joinedRoom.summary;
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
                    ChatRow result = (ChatRow) pairResolveMember.first;
                    boolean isPending2 = (Boolean) pairResolveMember.second;
                    UnreadCounts unread = joinedRoom.unread;
                    Integer notificationCount;
                    Integer highlightCount;
                    if (unread != null) {
                        notificationCount = unread.notificationCount;
                        highlightCount = unread.highlightCount;
                    } else {
                        highlightCount = null;
                        notificationCount = null;
                    }
                    // Server unread counts replace the stored ones; a missing count keeps the
                    // stored value. The read marker is cleared when resolveMember returns true as
                    // its second value.
                    ChatRow newInvite = roomContext.refreshSummary(ChatRow.copy$default(result, null, null, null, null, null, null, null, null, null, null, null, false,
                            notificationCount != null ? notificationCount.intValue() : result.notificationCount, highlightCount != null ? highlightCount.intValue() : result.highlightCount, false,
                            isPending2 ? null : result.readMarker, null, null, null, null, null, null, null, null, null, null,
                            134094847), null);
                    Iterable records = roomStore.listActive();
                    int capacity = CollectionUtils2.mapCapacity(Iterables.collectionSizeOrDefault(records, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    LinkedHashMap recordsById = new LinkedHashMap<>(capacity);
                    for (Object record : records) {
                        recordsById.put(((RoomRecord) record).id, record);
                    }
                    roomStore.saveFileRecord(RoomContext.addRoomState(roomContext, newInvite, recordsById));
                }
                String nextBatchToken = items.nextBatch;
                String membership;
                String currentDisplayName;
                Long checkedAtMs;
                if (events != null) {
                    membership = events.membership;
                    currentDisplayName = events.displayName;
                    checkedAtMs = events.checkedAtMs;
                } else {
                    membership = null;
                    currentDisplayName = null;
                    checkedAtMs = null;
                }
                String role;
                if (events == null || (role = events.role) == null) {
                    // Role falls back to "LOGIN" when there is no stored entry or it has no role.
                    role = "LOGIN";
                }
                // Stores nextBatch as the position for the next sync. The other fields come from
                // the entry read at the start.
                roomStore.saveSetting(new MemberInfo(1, userId, nextBatchToken, membership, currentDisplayName, checkedAtMs, true, role));
                // Only rooms marked left in this run are reported. Joined and invited rooms are
                // never added to updatedRoomIds.
                CollectionCopies.copyAll(updatedRoomIds, roomIds);
                return;
            }
            case 2: {
                String updatedName = (String) source;
                String updatedValue = (String) target;
                MediaRef old = (MediaRef) payload;
                // Written first, so listActive below already returns the updated record.
                roomContext.store.updateRecord(token, updatedName, updatedValue);
                RoomStore roomStore = roomContext.store;
                ChatRow findByKey = roomStore.findByKey(token);
                // Without a stored room row, no preview is rebuilt.
                if (findByKey != null) {
                    Iterable records = roomStore.listActive();
                    int capacity = CollectionUtils2.mapCapacity(Iterables.collectionSizeOrDefault(records, 10));
                    int mapSize = capacity >= 16 ? capacity : minCapacity;
                    LinkedHashMap recordsById = new LinkedHashMap<>(mapSize);
                    for (Object record : records) {
                        recordsById.put(((RoomRecord) record).id, record);
                    }
                    roomStore.saveFileRecord(roomContext.buildLastMessagePreview(findByKey, recordsById, old.userId));
                }
                return;
            }
            // Handles variant 3 and any variant not listed above.
            default: {
                ResultSuccess resultSuccess = (ResultSuccess) source;
                String label = (String) target;
                String detail = (String) payload;
                RoomStore roomStore = roomContext.store;
                // value must be a String, since it is cast without a check. The entity is stamped
                // with the current wall-clock time.
                String value = (String) resultSuccess.value;
                long currentTimeMillis = System.currentTimeMillis();
                String key = this.token;
                OwnReactionEntity reaction = new OwnReactionEntity(value, key, label, detail, currentTimeMillis, null);
                DiffUtils.executeTask(roomStore.database, false, true, new MemberCache(roomStore, reaction, (byte) 20));
                return;
            }
        }
    }
}
