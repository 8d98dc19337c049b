package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.io.FilesKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

/**
 * What the sync applies a room through: the store, and the rules that turn a room's state and
 * timeline into its chat row, members, profiles and timeline stretches. A stretch is one unbroken
 * run of a chat's events, ordered by eventSeq; a stretch whose hole is open has events missing
 * before it, to be fetched from holePrevBatch back to holeStopSince (to the room's start when
 * that is null).
 */
public final class RoomContext {
    public final MediaAssetRepository store;

    public RoomContext(MediaAssetRepository store) {
        this.store = store;
    }

    /**
     * True when nextBatch is older than since, that is when the server did not know since and
     * started over. Tokens are compared by their first run of digits; tokens without digits
     * never count as older.
     */
    public static boolean isOlderThan(String since, String nextBatch) {
        String a = firstDigits(since);
        String b = firstDigits(nextBatch);
        if (a == null || b == null) {
            return false;
        }
        return b.length() != a.length() ? b.length() < a.length() : b.compareTo(a) < 0;
    }

    private static String firstDigits(String token) {
        if (token == null) {
            return null;
        }
        int start = 0;
        while (start < token.length() && !Character.isDigit(token.charAt(start))) {
            start++;
        }
        int end = start;
        while (end < token.length() && Character.isDigit(token.charAt(end))) {
            end++;
        }
        if (start == end) {
            return null;
        }
        String digits = token.substring(start, end).replaceFirst("^0+(?=.)", "");
        return digits;
    }

    /** A new joined group row for a room not stored yet; its title is the room id until state names it. */
    public static ChatEntity createGroupRoom(String roomId) {
        return new ChatEntity(roomId, RoomKind.GROUP.name(), "join", null, null, null, null, null, null, null, null, null,
                false, 0, 0, false, null, roomId, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Applies one room's state and timeline of a sync to the store and to chat. State events
     * update the row, the members and the profiles; timeline events are appended to the chat's
     * latest stretch, or to a new one when the timeline is limited (its hole then stops at
     * sinceToken). The second value tells the caller to drop the pending read receipt: the room
     * was an invite until now, or is joined again.
     */
    public Pair<ChatEntity, Boolean> resolveMember(String userId, String roomId, ChatEntity chat, List stateEvents,
            MatrixTimelineSection timeline, String sinceToken, Integer joinedCount, Integer invitedCount, List heroes,
            String directUserId, boolean applyState, boolean wasInvited, boolean rejoined) {
        RoomState state = new RoomState(chat);
        if (applyState) {
            for (Object event : stateEvents) {
                MatrixRawEvent stateEvent = (MatrixRawEvent) event;
                store.saveSeenState(new SeenStateEventEntity(stateEvent.eventId, roomId));
                applyStateEvent(state, userId, roomId, stateEvent);
            }
        }
        List events = timeline == null || timeline.events == null ? Collections.emptyList() : timeline.events;
        boolean limited = timeline != null && timeline.limited;
        String prevBatch = timeline == null ? null : nonBlank(timeline.prevBatch);
        TimelineStretchEntity stretch = store.findTask(roomId);
        boolean changed = false;
        if (stretch == null) {
            // The first stretch of a chat: a limited timeline has older history before it.
            stretch = new TimelineStretchEntity(roomId, 0, 0L, -1L, prevBatch, null, !limited || prevBatch == null);
            changed = true;
        } else if (limited && !events.isEmpty()) {
            stretch = new TimelineStretchEntity(roomId, stretch.stretchOrder + 1, 0L, -1L, prevBatch, sinceToken, prevBatch == null);
            changed = true;
        }
        long seq = stretch.maxSeq;
        for (Object item : events) {
            MatrixRawEvent event = (MatrixRawEvent) item;
            if (store.findSession(roomId, event.eventId) != null) {
                continue;
            }
            seq++;
            storeEvent(roomId, stretch.stretchOrder, seq, event);
            if (applyState && event.stateKey != null) {
                applyStateEvent(state, userId, roomId, event);
            }
            changed = true;
        }
        if (changed) {
            store.saveStretch(new TimelineStretchEntity(roomId, stretch.stretchOrder, stretch.minSeq, seq,
                    stretch.holePrevBatch, stretch.holeStopSince, stretch.isHoleClosed));
        }

        String kind;
        if (Checks.areEqual(state.createType, "org.miledex.organizers")) {
            kind = RoomKind.ORGANIZERS_GROUP.name();
        } else if (state.explicitName != null) {
            kind = RoomKind.GROUP.name();
        } else if (directUserId != null || state.memberPeer != null || chat.isDirectFlag) {
            kind = RoomKind.DIRECT_CHAT.name();
        } else {
            kind = RoomKind.GROUP.name();
        }
        boolean direct = kind.equals(RoomKind.DIRECT_CHAT.name());
        String peer = directUserId != null ? directUserId : state.memberPeer != null ? state.memberPeer : chat.directPeerUserId;
        String title = chat.displayTitle;
        if (state.explicitName != null) {
            title = state.explicitName;
        } else if (heroes != null && !heroes.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (Object hero : heroes) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(nameOf(roomId, (String) hero));
            }
            title = names.toString();
        }
        ChatEntity resolved = ChatEntity.copy(chat, null, kind, null, state.explicitName, state.topic, state.avatarUrl,
                state.createType, state.creatorId, state.createTsMs, state.historyVisibility, state.powerLevelsJson,
                direct ? peer : null, direct, 0, 0, false, null, title, null, null, null, null, null,
                joinedCount != null ? joinedCount : chat.joinedMemberCount,
                invitedCount != null ? invitedCount : chat.invitedMemberCount, null, null,
                // Kept: chatId, membership, unread state, the newest item, memberListLoadedAtMs, creators.
                (1 << 0) | (1 << 2) | (0xF << 13) | (0x1F << 18) | (3 << 25));
        return new Pair<>(resolved, wasInvited || rejoined);
    }

    /**
     * Fills the member counts the server left out from the chat's members (the stored ones when
     * members is null).
     */
    public ChatEntity refreshSummary(ChatEntity chat, Collection members) {
        if (chat.joinedMemberCount != null && chat.invitedMemberCount != null) {
            return chat;
        }
        Collection list = members != null ? members : store.listByKey(chat.chatId);
        int joined = 0;
        int invited = 0;
        for (Object item : list) {
            String membership = ((ChatMemberEntity) item).membership;
            if ("join".equals(membership)) {
                joined++;
            } else if ("invite".equals(membership)) {
                invited++;
            }
        }
        return ChatEntity.copy(chat, null, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0,
                false, null, null, null, null, null, null, null,
                chat.joinedMemberCount != null ? chat.joinedMemberCount : joined,
                chat.invitedMemberCount != null ? chat.invitedMemberCount : invited, null, null,
                ((1 << 27) - 1) & ~(3 << 23));
    }

    /**
     * The chat's title and newest-item preview: an unnamed direct chat is titled after its peer
     * (profile name, else member name, else user id), and the preview is the chat's newest
     * displayable event.
     */
    public static ChatEntity addRoomState(RoomContext context, ChatEntity chat, Map profilesById) {
        String title = chat.displayTitle;
        if (chat.explicitName == null && chat.directPeerUserId != null) {
            UserProfileEntity profile = (UserProfileEntity) profilesById.get(chat.directPeerUserId);
            title = profile != null && profile.displayName != null && !Strings.isBlank(profile.displayName)
                    ? profile.displayName : context.nameOf(chat.chatId, chat.directPeerUserId);
        }
        ChatEventEntity newest = context.store.findLatestDisplayable(chat.chatId);
        if (newest == null) {
            return ChatEntity.copy(chat, null, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0,
                    false, null, title, null, null, null, null, null, null, null, null, null, ((1 << 27) - 1) & ~(1 << 17));
        }
        JsonObject content = parseObject(newest.contentJson);
        String msgtype = Json.getStringOrNull(content, "msgtype");
        return ChatEntity.copy(chat, null, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0,
                false, null, title, newest.eventId, newest.originServerTs, msgtype != null ? msgtype : newest.type,
                Json.getStringOrNull(content, "body"), newest.sender, null, null, null, null,
                ((1 << 27) - 1) & ~(0x3F << 17));
    }

    /** Records displayName as userId's profile name as of timestampMs, unless a newer name is stored. */
    public void updateRoomTimestamp(String userId, String displayName, long timestampMs) {
        UserProfileEntity profile = store.findUploadByKey(userId);
        if (profile != null && (profile.updatedAtMs > timestampMs || Checks.areEqual(profile.displayName, displayName))) {
            return;
        }
        store.saveTask(new UserProfileEntity(userId, displayName, profile != null ? profile.avatarUrl : null,
                profile != null ? profile.profileFetchedAtMs : null, timestampMs));
    }

    /**
     * Stores one page of /messages fetched backwards from from into the chat's latest stretch,
     * before its oldest event. The hole closes when the page reaches an event stored already or
     * the server has nothing further back; otherwise it moves on to the page's end token.
     */
    public void storeMessages(String roomId, String from, MatrixMessagesResponse response) {
        TimelineStretchEntity stretch = store.findTask(roomId);
        if (stretch == null || stretch.isHoleClosed || !Checks.areEqual(stretch.holePrevBatch, from)) {
            return;
        }
        List chunk = response.chunk == null ? Collections.emptyList() : response.chunk;
        long seq = stretch.minSeq;
        boolean reached = false;
        for (Object item : chunk) {
            MatrixRawEvent event = (MatrixRawEvent) item;
            if (store.findSession(roomId, event.eventId) != null) {
                reached = true;
                break;
            }
            seq--;
            storeEvent(roomId, stretch.stretchOrder, seq, event);
        }
        String end = nonBlank(response.end);
        boolean closed = reached || end == null || chunk.isEmpty();
        long maxSeq = stretch.maxSeq < stretch.minSeq ? stretch.minSeq - 1 : stretch.maxSeq;
        store.saveStretch(new TimelineStretchEntity(roomId, stretch.stretchOrder, seq, maxSeq,
                closed ? null : end, stretch.holeStopSince, closed));
    }

    /**
     * Deletes a removed chat's media: the files of its media rows, then the chat's folder under
     * media/ in each of the two directories, with what sits there without a row.
     */
    public static void deleteMediaFiles(String roomId, File cacheDir, File mediaDir, List<MediaAssetEntity> assets) {
        for (MediaAssetEntity asset : assets) {
            new File(asset.filePath).delete();
            if (asset.localThumbFilePath != null) {
                new File(asset.localThumbFilePath).delete();
            }
        }
        // The folder is named as MediaCache.getMediaFile names it.
        String folder = roomId.replaceAll("[^a-zA-Z0-9._-]", "_");
        FilesKt.deleteRecursively(new File(new File(cacheDir, "media"), folder));
        FilesKt.deleteRecursively(new File(new File(mediaDir, "media"), folder));
    }

    private void storeEvent(String roomId, int stretchOrder, long seq, MatrixRawEvent event) {
        JsonObject content = event.content;
        JsonObject relatesTo = null;
        JsonElement relation = content == null ? null : content.get("m.relates_to");
        if (relation instanceof JsonObject) {
            relatesTo = (JsonObject) relation;
        }
        String relType = Json.getStringOrNull(relatesTo, "rel_type");
        JsonElement prevContent = event.unsigned == null ? null : event.unsigned.get("prev_content");
        boolean displayable = isDisplayable(event.type) && !"m.replace".equals(relType);
        store.saveEvent(new ChatEventEntity(event.eventId, roomId, stretchOrder, seq, event.type, event.stateKey,
                event.sender, event.originServerTs, content == null ? "{}" : content.toString(),
                prevContent == null ? null : prevContent.toString(), Json.getStringOrNull(event.unsigned, "transaction_id"),
                null, relType != null ? Json.getStringOrNull(relatesTo, "event_id") : null, relType, displayable));
        // The echo of an own message settles its queued row, matched by txnId or event id.
        store.deleteEcho(roomId, Json.getStringOrNull(event.unsigned, "transaction_id"), event.eventId);
        if ("m.room.redaction".equals(event.type) && event.redacts != null) {
            store.updateRecord(roomId, event.redacts, event.eventId);
        }
    }

    private static boolean isDisplayable(String type) {
        switch (type) {
            case "m.room.message":
            case "m.room.create":
            case "m.room.member":
            case "m.room.name":
            case "m.room.topic":
            case "m.room.avatar":
                return true;
            default:
                return false;
        }
    }

    private void applyStateEvent(RoomState state, String userId, String roomId, MatrixRawEvent event) {
        JsonObject content = event.content;
        String stateKey = event.stateKey;
        switch (event.type) {
            case "m.room.create":
                state.createType = Json.getStringOrNull(content, "type");
                state.creatorId = event.sender;
                state.createTsMs = event.originServerTs;
                break;
            case "m.room.name":
                state.explicitName = nonBlank(Json.getStringOrNull(content, "name"));
                break;
            case "m.room.topic":
                state.topic = nonBlank(Json.getStringOrNull(content, "topic"));
                break;
            case "m.room.avatar":
                state.avatarUrl = nonBlank(Json.getStringOrNull(content, "url"));
                break;
            case "m.room.history_visibility":
                state.historyVisibility = Json.getStringOrNull(content, "history_visibility");
                break;
            case "m.room.power_levels":
                state.powerLevelsJson = content == null ? null : content.toString();
                break;
            case "m.room.member": {
                if (stateKey == null || Strings.isBlank(stateKey)) {
                    break;
                }
                String membership = Json.getStringOrNull(content, "membership");
                String name = nonBlank(Json.getStringOrNull(content, "displayname"));
                boolean isDirect = Boolean.TRUE.equals(Json.isDirect(content));
                store.saveSession(new ChatMemberEntity(roomId, stateKey, membership != null ? membership : "leave", name,
                        nonBlank(Json.getStringOrNull(content, "avatar_url")), isDirect, event.originServerTs));
                if (name != null) {
                    updateRoomTimestamp(stateKey, name, event.originServerTs);
                }
                if (isDirect) {
                    // The flag sits on the invitee's event: the peer is the inviter for our own
                    // event and the invitee for anyone else's.
                    String peer = stateKey.equals(userId) ? event.sender : stateKey;
                    if (!peer.equals(userId)) {
                        state.memberPeer = peer;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private String nameOf(String roomId, String userId) {
        ChatMemberEntity member = store.findSessionByName(roomId, userId);
        if (member != null && member.displayName != null) {
            return member.displayName;
        }
        UserProfileEntity profile = store.findUploadByKey(userId);
        return profile != null && profile.displayName != null ? profile.displayName : userId;
    }

    private static String nonBlank(String value) {
        return value == null || Strings.isBlank(value) ? null : value;
    }

    private static JsonObject parseObject(String json) {
        JsonElement element = JsonConfig.json.parseToJsonElement(json);
        return element instanceof JsonObject ? (JsonObject) element : null;
    }

    /** The state fields of a chat row while a sync applies to it. */
    private static final class RoomState {
        String explicitName;
        String topic;
        String avatarUrl;
        String createType;
        String creatorId;
        Long createTsMs;
        String historyVisibility;
        String powerLevelsJson;
        String memberPeer;

        RoomState(ChatEntity chat) {
            explicitName = chat.explicitName;
            topic = chat.topic;
            avatarUrl = chat.avatarUrl;
            createType = chat.createType;
            creatorId = chat.creatorId;
            createTsMs = chat.createTsMs;
            historyVisibility = chat.historyVisibility;
            powerLevelsJson = chat.powerLevelsJson;
        }
    }
}
