/*
 * Turns room state events into lists of notification action objects and into sets of the user ids
 * they concern, and also holds small byte-string, hex, JSON, cipher-suite and socket helpers.
 * roomEventActions and affectedUserIds parse an event's content and previous-content JSON, then
 * either apply the direct-chat membership rules or fall through to computePushActions, whose
 * branches matchesEventRule reuses as a yes/no test. collectInviteRecipients widens
 * affectedUserIds over a backward run of same-day invites. cipherSuite and registerInstance share
 * the static CipherSuite.INSTANCES map.
 */
package unnamed;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocket;

public final class RoomEventRules implements CoroutineContextKey, SocketAdapterFactory, SocketFactory, SocketAdapterProvider {
    /**
     * Prebuilt instances that differ only in their code byte; the socket and coroutine interface
     * methods below behave the same for every one of them.
     */
    public static final RoomEventRules CODE_0 = new RoomEventRules((byte) 0);
    public static final RoomEventRules CODE_1 = new RoomEventRules((byte) 1);
    public static final RoomEventRules CODE_2 = new RoomEventRules((byte) 2);
    public static final RoomEventRules CODE_3 = new RoomEventRules((byte) 3);
    public static final RoomEventRules CODE_4 = new RoomEventRules((byte) 4);
    public static final RoomEventRules CODE_5 = new RoomEventRules((byte) 5);
    public static final RoomEventRules CODE_6 = new RoomEventRules((byte) 6);
    public static final RoomEventRules CODE_7 = new RoomEventRules((byte) 7);
    public static final RoomEventRules CODE_8 = new RoomEventRules((byte) 8);
    public static final RoomEventRules CODE_9 = new RoomEventRules((byte) 9);
    public static final RoomEventRules CODE_10 = new RoomEventRules((byte) 10);
    public static final RoomEventRules CODE_11 = new RoomEventRules((byte) 11);
    public static final RoomEventRules CODE_12 = new RoomEventRules((byte) 12);
    public static final RoomEventRules CODE_13 = new RoomEventRules((byte) 13);
    public static final RoomEventRules CODE_14 = new RoomEventRules((byte) 14);
    public static final RoomEventRules CODE_16 = new RoomEventRules((byte) 16);
    /**
     * toString switches on this value, and 7 yields "{}".
     */
    public final byte code;

    public RoomEventRules(byte b) {
        this.code = b;
    }

    /**
     * Passes the coroutine suspension marker through unchanged so the caller suspends; any other
     * result from delay is replaced by Unit.
     */
    public static Object suspendDelay(RoomEventRules roomEventRules, long j, Continuation frame) {
        Object result = ColumnUtil.delay(j, frame);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Maps one state event to the actions to show, returning the shared empty list when nothing
     * applies. The switch runs on the type's hash code and each case confirms with equals, so a
     * hash collision cannot select a wrong branch. Room-wide events require an empty stateKey, and
     * member events use stateKey as the target user. userId sets the bySelf and targetIsSelf
     * flags, and nameResolver turns ids into display strings.
     */
    public static List computePushActions(String type, String stateKey, String sender, long timestamp, EventContent content,
            EventContent prevContent, String userId, String creatorId, Long createdAt, Function1 nameResolver) {
        int hashCode = type.hashCode();
        String candidate = null;
        EmptyLists empty = EmptyLists.EMPTY;
        switch (hashCode) {
            case -612186677:
                if (type.equals("m.room.avatar") && Coroutines.areEqual(stateKey, "")) {
                    // the creator's own setup right after creating the room is not reported
                    if (prevContent == null && creatorId != null && createdAt != null && Coroutines.areEqual(sender, creatorId)
                            && Math.abs(timestamp - createdAt.longValue()) < 10000L) {
                        // Example: createdAt 1000 and timestamp 5000, with the sender equal to
                        // creatorId and no prevContent, differ by 4000, which is below 10000, so
                        // nothing is reported. A null creatorId or createdAt always lets the
                        // change through.
                        return empty;
                    }
                    boolean bySelf = Coroutines.areEqual(sender, userId);
                    String senderName = (String) nameResolver.invoke(sender);
                    return ColumnUtil.singletonList(new AvatarChanged(senderName, bySelf));
                }
                break;
            case -558520978:
                // Room creation is reported whenever stateKey is empty; the content is not
                // inspected.
                if (type.equals("m.room.create") && Coroutines.areEqual(stateKey, "")) {
                    boolean bySelf = Coroutines.areEqual(sender, userId);
                    String senderName = (String) nameResolver.invoke(sender);
                    return ColumnUtil.singletonList(new CreatedEvent(senderName, bySelf));
                }
                break;
            case -283996404:
                if (type.equals("m.room.member") && stateKey != null) {
                    // A missing membership field ends the branch with the empty list. candidate
                    // now holds the previous membership, or null when there is no prevContent.
                    String membership = DbUtil.getStringField(content, "membership");
                    if (membership != null) {
                        if (prevContent != null) {
                            candidate = DbUtil.getStringField(prevContent, "membership");
                        }
                        switch (membership.hashCode()) {
                            case -1183699191:
                                // Repeated invites, where the previous membership is already
                                // invite, are dropped. An invite sent by the viewer becomes
                                // InvitedUsers listing only the target's name; anyone else's
                                // invite becomes Invitation.
                                if (membership.equals("invite") && !Coroutines.areEqual(candidate, "invite")) {
                                    if (Coroutines.areEqual(sender, userId)) {
                                        List invitedNames = ColumnUtil.singletonList(nameResolver.invoke(stateKey));
                                        return ColumnUtil.singletonList(new InvitedUsers(invitedNames));
                                    }
                                    boolean targetIsSelf = stateKey.equals(userId);
                                    String senderName = (String) nameResolver.invoke(sender);
                                    String targetName = (String) nameResolver.invoke(stateKey);
                                    return ColumnUtil.singletonList(new Invitation(senderName, targetName, targetIsSelf));
                                }
                                break;
                            case 97295:
                                // A ban is reported only when it removes a joined member and that
                                // member did not issue it. It reuses RemovedEvent, so it reads the
                                // same as a removal through leave.
                                if (membership.equals("ban") && Coroutines.areEqual(candidate, "join")
                                        && !Coroutines.areEqual(sender, stateKey)) {
                                    boolean bySelf = Coroutines.areEqual(sender, userId);
                                    boolean targetIsSelf = stateKey.equals(userId);
                                    String senderName = (String) nameResolver.invoke(sender);
                                    String targetName = (String) nameResolver.invoke(stateKey);
                                    return ColumnUtil.singletonList(new RemovedEvent(bySelf, targetIsSelf, senderName, targetName));
                                }
                                break;
                            case 3267882:
                                // Changes that stay at join produce nothing. A join with no
                                // prevContent by the creator is skipped. Example: creator "c"
                                // joining with no prevContent is suppressed, but the same join
                                // with prevContent, or "d" joining, is reported.
                                if (membership.equals("join") && !Coroutines.areEqual(candidate, "join")
                                        && (prevContent != null || !stateKey.equals(creatorId))) {
                                    boolean targetIsSelf = stateKey.equals(userId);
                                    String targetName = (String) nameResolver.invoke(stateKey);
                                    return ColumnUtil.singletonList(new JoinedEvent(targetName, targetIsSelf));
                                }
                                break;
                            case 102846135:
                                if (membership.equals("leave")) {
                                    // For a leave after an invite, a sender equal to the target
                                    // gives InviteRetracted; any other sender gives InviteRejected
                                    // carrying the sender's name.
                                    if (Coroutines.areEqual(candidate, "invite")) {
                                        if (Coroutines.areEqual(sender, stateKey)) {
                                            String targetName = (String) nameResolver.invoke(stateKey);
                                            return ColumnUtil.singletonList(new InviteRetracted(targetName));
                                        }
                                        boolean bySelf = Coroutines.areEqual(sender, userId);
                                        String senderName = (String) nameResolver.invoke(sender);
                                        String targetName = (String) nameResolver.invoke(stateKey);
                                        return ColumnUtil.singletonList(new InviteRejected(senderName, targetName, bySelf));
                                    }
                                    // A leave after a ban yields nothing. Otherwise a leave sent
                                    // by the target is LeftSelf, and one sent by someone else is
                                    // RemovedEvent.
                                    if (!Coroutines.areEqual(candidate, "ban")) {
                                        if (Coroutines.areEqual(sender, stateKey)) {
                                            boolean targetIsSelf = stateKey.equals(userId);
                                            String targetName = (String) nameResolver.invoke(stateKey);
                                            return ColumnUtil.singletonList(new LeftSelf(targetName, targetIsSelf));
                                        }
                                        boolean bySelf = Coroutines.areEqual(sender, userId);
                                        boolean targetIsSelf = stateKey.equals(userId);
                                        String senderName = (String) nameResolver.invoke(sender);
                                        String targetName = (String) nameResolver.invoke(stateKey);
                                        return ColumnUtil.singletonList(new RemovedEvent(bySelf, targetIsSelf, senderName, targetName));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case -2395523:
                if (type.equals("m.room.topic") && Coroutines.areEqual(stateKey, "")) {
                    // Same creator-setup suppression as the avatar branch: a first value sent by
                    // creatorId with |timestamp - createdAt| under 10000.
                    if (prevContent == null && creatorId != null && createdAt != null && Coroutines.areEqual(sender, creatorId)
                            && Math.abs(timestamp - createdAt.longValue()) < 10000L) {
                        return empty;
                    }
                    boolean bySelf = Coroutines.areEqual(sender, userId);
                    String senderName = (String) nameResolver.invoke(sender);
                    return ColumnUtil.singletonList(new TopicChanged(senderName, bySelf));
                }
                break;
            case 138277757:
                // Requires prevContent, so the room's initial name is never reported. candidate is
                // still null here and is set only to a name that passes the isBlank check.
                // Example: "Team" to "Team" gives nothing, and "Team" to "Crew" gives NameChanged
                // with "Crew".
                if (type.equals("m.room.name") && Coroutines.areEqual(stateKey, "") && prevContent != null) {
                    String name = DbUtil.getStringField(content, "name");
                    if (name != null) {
                        if (!Strings.isBlank(name)) {
                            candidate = name;
                        }
                        if (candidate != null && !candidate.equals(DbUtil.getStringField(prevContent, "name"))) {
                            boolean bySelf = Coroutines.areEqual(sender, userId);
                            String senderName = (String) nameResolver.invoke(sender);
                            return ColumnUtil.singletonList(new NameChanged(senderName, candidate, bySelf));
                        }
                    }
                }
                break;
            case 915435739:
                if (type.equals("m.room.power_levels") && Coroutines.areEqual(stateKey, "") && prevContent != null) {
                    // One power-levels event can yield several actions: one per user from
                    // diffPowerLevelUsers, in its order, then at most one EventsDefaultChanged
                    // appended last.
                    ArrayList actions = new ArrayList<>();
                    boolean bySelf = Coroutines.areEqual(sender, userId);
                    String senderName = (String) nameResolver.invoke(sender);
                    ArrayList changes = diffPowerLevelUsers(prevContent, content);
                    int size = changes.size();
                    int index = 0;
                    while (index < size) {
                        Object item = changes.get(index);
                        index++;
                        PowerLevelChange change = (PowerLevelChange) item;
                        String targetName = (String) nameResolver.invoke(change.userId);
                        boolean targetIsSelf = Coroutines.areEqual(change.userId, userId);
                        RoomRoleChange roleChange = change.change;
                        // Ordinals 0, 1 and 2 select the owner, admin-made and admin-removed
                        // events; any other ordinal reaches throwNoWhenBranch.
                        int ordinal = roleChange.ordinal();
                        Object action;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    BuiltinSerializers.throwNoWhenBranch(roleChange);
                                    throw null;
                                }
                                action = new AdminRemovedEvent(bySelf, targetIsSelf, senderName, targetName);
                            } else {
                                action = new AdminMadeEvent(bySelf, targetIsSelf, senderName, targetName);
                            }
                        } else {
                            action = new OwnerChangedEvent(bySelf, targetIsSelf, senderName, targetName);
                        }
                        actions.add(action);
                    }
                    if (eventsDefaultCrossed(prevContent, content)) {
                        Integer eventsDefault = DbUtil.getIntegerField(content, "events_default");
                        // restricted is true when the new events_default is 50 or more, with a
                        // missing value counting as 0.
                        boolean restricted = (eventsDefault != null ? eventsDefault.intValue() : 0) >= 50;
                        actions.add(new EventsDefaultChanged(senderName, bySelf, restricted));
                    }
                    return actions;
                }
                break;
            case 1941231887:
                // Only a change to "shared" or "joined" is reported; an unchanged, missing or
                // other value falls through to the empty list. prevContent is required, so the
                // initial setting is never reported.
                if (type.equals("m.room.history_visibility") && Coroutines.areEqual(stateKey, "") && prevContent != null) {
                    String visibility = DbUtil.getStringField(content, "history_visibility");
                    if (visibility != null && !visibility.equals(DbUtil.getStringField(prevContent, "history_visibility"))) {
                        boolean shared;
                        if (visibility.equals("shared")) {
                            shared = true;
                        } else {
                            if (!visibility.equals("joined")) {
                                break;
                            }
                            shared = false;
                        }
                        boolean bySelf = Coroutines.areEqual(sender, userId);
                        String senderName = (String) nameResolver.invoke(sender);
                        return ColumnUtil.singletonList(new HistoryVisibilityChangedEvent(senderName, bySelf, shared));
                    }
                }
                break;
            default:
                break;
        }
        return empty;
    }

    /**
     * Lists the users whose power level crossed a role threshold between two power-levels
     * contents. A user's level is their users entry parsed as a base-10 int, falling back to that
     * content's users_default, which is itself 0 when absent. Ids come from the union of both
     * users maps, so users added or removed on either side are compared too. Users with no
     * crossing are left out.
     */
    public static ArrayList diffPowerLevelUsers(EventContent oldContent, EventContent newContent) {
        Map oldUsers = DbUtil.getObjectField(oldContent, "users");
        // EmptyMap.EMPTY first replaces a missing old users map, then stays as the new map unless
        // newContent has its own users.
        Map newUsers = EmptyMap.EMPTY;
        if (oldUsers == null) {
            oldUsers = newUsers;
        }
        Map users = DbUtil.getObjectField(newContent, "users");
        if (users != null) {
            newUsers = users;
        }
        Integer integerField = DbUtil.getIntegerField(oldContent, "users_default");
        int intValue = integerField != null ? integerField.intValue() : 0;
        Integer integerField2 = DbUtil.getIntegerField(newContent, "users_default");
        int intValue2 = integerField2 != null ? integerField2.intValue() : 0;
        LinkedHashSet userIds = SetUtils.union(oldUsers.keySet(), newUsers.keySet());
        List sortedIds = CollectionUtils.toList(new LinkedHashSet<>(userIds));
        ArrayList arrayList = new ArrayList();
        for (String str : (List<String>) sortedIds) {
            int i = intValue;
            Object oldValue = oldUsers.get(str);
            // Entries that are not a JsonElement, object-valued entries and unparsable text all
            // keep users_default. Example: users_default 0 and an entry with text "50" give level
            // 50.
            JsonElement jsonElement = oldValue instanceof JsonElement ? (JsonElement) oldValue : null;
            if (jsonElement != null) {
                ValueCodec valueCodec = ValueCodecs.DEFAULT;
                String text;
                if (jsonElement instanceof SerializableObject) {
                    text = null;
                } else {
                    text = jsonElement.content();
                }
                if (text != null) {
                    Integer number = NumberParser.parseIntOrNull(10, text);
                    i = number != null ? number.intValue() : intValue;
                }
            }
            int i2 = intValue2;
            Object newValue = newUsers.get(str);
            JsonElement jsonElement2 = newValue instanceof JsonElement ? (JsonElement) newValue : null;
            if (jsonElement2 != null) {
                ValueCodec valueCodec2 = ValueCodecs.DEFAULT;
                String text2 = jsonElement2 instanceof SerializableObject ? null : jsonElement2.content();
                if (text2 != null) {
                    Integer number2 = NumberParser.parseIntOrNull(10, text2);
                    i2 = number2 != null ? number2.intValue() : intValue2;
                }
            }
            // The checks run in order, so one user yields at most one change. Examples: 0 to 100
            // is OWNER_CHANGED, 0 to 50 is ADMIN_MADE and 50 to 0 is ADMIN_REMOVED; 100 to 0, 100
            // to 50 and 50 to 75 yield nothing.
            if (i < 100 && i2 >= 100) {
                arrayList.add(new PowerLevelChange(str, RoomRoleChange.OWNER_CHANGED));
            } else if (i < 50 && 50 <= i2 && i2 < 100) {
                arrayList.add(new PowerLevelChange(str, RoomRoleChange.ADMIN_MADE));
            } else if (50 <= i && i < 100 && i2 < 50) {
                arrayList.add(new PowerLevelChange(str, RoomRoleChange.ADMIN_REMOVED));
            }
        }
        return arrayList;
    }

    /**
     * Converts an epoch-millisecond instant to the epoch millis at the start of its local calendar
     * day in zoneId. atStartOfDay picks the first valid time when midnight falls in a
     * daylight-saving gap.
     */
    public static long startOfDayMillis(long j, ZoneId zoneId) {
        return Instant.ofEpochMilli(j).atZone(zoneId).toLocalDate().atStartOfDay(zoneId).toInstant().toEpochMilli();
    }

    public static ByteString decodeHex(String str) {
        // Odd lengths are rejected through Checks; an even length gives length/2 bytes.
        if (str.length() % 2 == 0) {
            byte[] bArr = new byte[str.length() / 2];
            int length = bArr.length;
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                // The first character of each pair supplies the high four bits. Example: digit
                // values 1 and 15 combine to (1 << 4) + 15 = 31.
                bArr[i] = (byte) (DbUtil.hexDigitValue(str.charAt(i2 + 1)) + (DbUtil.hexDigitValue(str.charAt(i2)) << 4));
            }
            return new ByteString(bArr);
        }
        Checks.throwIllegalArgumentWithValue("Unexpected hex string: ".concat(str));
        return null;
    }

    /**
     * Anything thrown while decoding or casting is caught and reported as null, so callers treat
     * unreadable content as absent.
     */
    public static EventContent parseJson(String str) {
        Object result;
        try {
            JsonFormat jsonFormat = UrlEncoder.DEFAULT;
            jsonFormat.getClass();
            result = (EventContent) jsonFormat.decodeFromString((Deserializer) EventContent.Companion.serializer(), str);
        } catch (Throwable th) {
            result = new ParseFailure(th);
        }
        if (result instanceof ParseFailure) {
            return null;
        }
        return (EventContent) result;
    }

    public static ByteString encodeUtf8(String str) {
        str.getClass();
        // Besides the bytes, the source string is stored in utf8 on the new ByteString.
        byte[] bytes = str.getBytes(CharsetHolder.UTF_8);
        bytes.getClass();
        ByteString byteString = new ByteString(bytes);
        byteString.utf8 = str;
        return byteString;
    }

    /**
     * True when events_default moves across 50 in either direction, with missing values counting
     * as 0. Example: 0 to 50 is true, while 60 to 100 and 10 to 49 are false.
     */
    public static boolean eventsDefaultCrossed(EventContent oldContent, EventContent newContent) {
        Integer integerField = DbUtil.getIntegerField(oldContent, "events_default");
        boolean z = (integerField != null ? integerField.intValue() : 0) >= 50;
        Integer integerField2 = DbUtil.getIntegerField(newContent, "events_default");
        boolean z2 = (integerField2 != null ? integerField2.intValue() : 0) >= 50;
        return z != z2;
    }

    /**
     * Unlike cipherSuite, this always creates a new instance and replaces any entry already stored
     * under str.
     */
    public static CipherSuite registerInstance(String str) {
        CipherSuite cipherSuite = new CipherSuite(str);
        CipherSuite.INSTANCES.put(str, cipherSuite);
        return cipherSuite;
    }

    /**
     * With z set, only membership events about a user other than a non-empty userId match. An
     * invite needs a non-null candidateKey equal to pushKey, and a leave needs a previous
     * membership of invite or join. With z clear, the event matches when computePushActions yields
     * any action; prevSender and l are passed as its creatorId and createdAt.
     */
    public static boolean matchesEventRule(String type, String stateKey, String sender, long j, EventContent content, EventContent prevContent, boolean z, String prevSender, Long l, String userId, String pushKey, String candidateKey) {
        type.getClass();
        sender.getClass();
        content.getClass();
        userId.getClass();
        if (z) {
            if (!type.equals("m.room.member") || stateKey == null) {
                return false;
            }
            if (userId.length() > 0 && stateKey.equals(userId)) {
                return false;
            }
            String stringField = DbUtil.getStringField(content, "membership");
            if (stringField == null) {
                return false;
            }
            String stringField2 = prevContent != null ? DbUtil.getStringField(prevContent, "membership") : null;
            if (!stringField.equals("invite")) {
                return !stringField.equals("leave") ? false : Coroutines.areEqual(stringField2, "invite") || Coroutines.areEqual(stringField2, "join");
            }
            if (candidateKey == null || !candidateKey.equals(pushKey)) {
                return false;
            }
            return true;
        }
        return !computePushActions(type, stateKey, sender, j, content, prevContent, userId, prevSender, l, new ValueMapper((byte) 5)).isEmpty();
    }

    public static boolean matchesEventDefault(String type, String stateKey, String sender, long j, EventContent content, EventContent prevContent, String prevSender, Long l) {
        // The empty userId means no sender or target counts as the viewer, and z false routes the
        // check to computePushActions.
        return matchesEventRule(type, stateKey, sender, j, content, prevContent, false, prevSender, l, "", null, null);
    }

    /**
     * Builds the actions shown for one timeline event. Unparsable content gives the empty list,
     * and unparsable previous content is treated like none. Group chats go to computePushActions;
     * direct chats report only invites, declines and departures.
     */
    public static List roomEventActions(ChatEvent event, ChatRow conv, String userId, List timeline, LinkedHashMap senderDisplayNames, String inviterUserId) {
        conv.getClass();
        userId.getClass();
        timeline.getClass();
        EventContent content = parseJson(event.contentJson);
        if (content != null) {
            String prevContentJson = event.prevContentJson;
            EventContent prevContent;
            if (prevContentJson != null) {
                prevContent = parseJson(prevContentJson);
            } else {
                prevContent = null;
            }
            // prefer the new display name, fall back to the previous one
            String displayName = DbUtil.getStringField(content, "displayname");
            if (displayName != null && Strings.isBlank(displayName)) {
                displayName = null;
            }
            if (displayName == null) {
                if (prevContent == null || (displayName = DbUtil.getStringField(prevContent, "displayname")) == null
                        || Strings.isBlank(displayName)) {
                    displayName = null;
                }
            }
            // The resolver receives the name found above along with senderDisplayNames and
            // timeline; the direct-chat branches resolve stateKey through it.
            DisplayNameResolver displayNameResolver = new DisplayNameResolver(senderDisplayNames, timeline, event, displayName, (byte) 1);
            boolean directChat = Coroutines.areEqual(conv.chatType, "DIRECT_CHAT");
            String type = event.type;
            if (!directChat) {
                return computePushActions(type, event.stateKey, event.sender, event.originServerTs, content, prevContent, userId, conv.creatorId, conv.createdAt, displayNameResolver);
            }
            if (Coroutines.areEqual(type, "m.room.member")) {
                String stateKey = event.stateKey;
                // In a direct chat, membership events about the viewer themselves produce nothing.
                if (stateKey != null && !stateKey.equals(userId)) {
                    String membership = DbUtil.getStringField(content, "membership");
                    if (membership != null) {
                        String prevMembership;
                        if (prevContent != null) {
                            prevMembership = DbUtil.getStringField(prevContent, "membership");
                        } else {
                            prevMembership = null;
                        }
                        if (membership.equals("invite")) {
                            // An invite is reported only when event.eventId equals inviterUserId;
                            // any other invite in a direct chat yields the empty list.
                            if (Coroutines.areEqual(event.eventId, inviterUserId)) {
                                String senderName = (String) displayNameResolver.invoke(stateKey);
                                String firstName = Strings.trim(senderName).toString();
                                if (firstName.length() != 0) {
                                    // keep only the part before the first whitespace
                                    int length = firstName.length();
                                    int spaceIndex = -1;
                                    for (int i = 0; i < length; i++) {
                                        if (CharUtils.isWhitespace(firstName.charAt(i))) {
                                            spaceIndex = i;
                                            break;
                                        }
                                    }
                                    // spaceIndex stays -1 when there is no whitespace, which keeps
                                    // the whole trimmed name. Example: "Ana Maria" becomes "Ana".
                                    if (spaceIndex > 0) {
                                        firstName = firstName.substring(0, spaceIndex);
                                    }
                                } else {
                                    firstName = "";
                                }
                                return ColumnUtil.singletonList(new DirectInvitation(senderName, firstName));
                            }
                        } else if (membership.equals("leave")) {
                            // A leave after an invite reads as a declined invite and a leave after
                            // a join as leaving the chat; any other previous membership gives
                            // nothing.
                            if (Coroutines.areEqual(prevMembership, "invite")) {
                                String senderName = (String) displayNameResolver.invoke(stateKey);
                                return ColumnUtil.singletonList(new DirectInviteDeclined(senderName));
                            }
                            if (Coroutines.areEqual(prevMembership, "join")) {
                                String senderName = (String) displayNameResolver.invoke(stateKey);
                                return ColumnUtil.singletonList(new DirectChatLeft(senderName));
                            }
                        }
                    }
                }
            }
        }
        return EmptyLists.EMPTY;
    }

    public static ByteString byteStringOf(byte[] bArr) {
        ByteString byteString = ByteString.EMPTY;
        int length = bArr.length;
        // Offset 0 and the full length are checked against the array before the range is taken.
        CursorColumns.checkOffsetAndCount(bArr.length, 0L, length);
        return new ByteString(MediaRegistry.copyOfRange(bArr, 0, length));
    }

    /**
     * Returns the user ids an event concerns, or the empty set when its content cannot be parsed
     * or no rule applies. Direct chats look only at membership events. Group chats decide through
     * matchesEventDefault or, for power levels, through diffPowerLevelUsers.
     */
    public static Set affectedUserIds(ChatEvent event, ChatRow conv) {
        String type = event.type;
        String sender = event.sender;
        String stateKey = event.stateKey;
        EventContent eventContent = parseJson(event.contentJson);
        if (eventContent != null) {
            String prevContentJson = event.prevContentJson;
            String prevMembership = null;
            EventContent eventContent2;
            if (prevContentJson != null) {
                eventContent2 = parseJson(prevContentJson);
            } else {
                eventContent2 = null;
            }
            if (Coroutines.areEqual(conv.chatType, "DIRECT_CHAT")) {
                if (Coroutines.areEqual(type, "m.room.member") && stateKey != null) {
                    String membership = DbUtil.getStringField(eventContent, "membership");
                    if (membership != null) {
                        if (eventContent2 != null) {
                            prevMembership = DbUtil.getStringField(eventContent2, "membership");
                        }
                        // The target is returned for any invite, and for a leave that follows an
                        // invite or a join.
                        if (membership.equals("invite") || membership.equals("leave")
                                && (Coroutines.areEqual(prevMembership, "invite") || Coroutines.areEqual(prevMembership, "join"))) {
                            return ColumnUtil.singletonSet(stateKey);
                        }
                    }
                }
            } else {
                String creatorId = conv.creatorId;
                Long createdAt = conv.createdAt;
                switch (type.hashCode()) {
                    case -612186677:
                        if (type.equals("m.room.avatar")) {
                            // Avatar, topic, name and history-visibility events break out of the
                            // switch to the shared check below, which returns the sender when
                            // matchesEventDefault does.
                            break;
                        }
                        return EmptySet.EMPTY;
                    case -558520978:
                        if (type.equals("m.room.create") && Coroutines.areEqual(stateKey, "")) {
                            // A creation event concerns only its sender.
                            return ColumnUtil.singletonSet(sender);
                        }
                        return EmptySet.EMPTY;
                    case -283996404:
                        if (type.equals("m.room.member") && stateKey != null
                                && matchesEventDefault(event.type, stateKey, event.sender, event.originServerTs, eventContent, eventContent2, creatorId, createdAt)) {
                            // Both the sender and the target are collected; when they are the same
                            // user the set holds one id.
                            String[] ids = {sender, stateKey};
                            LinkedHashSet linkedHashSet = new LinkedHashSet<>(CollectionSizing.mapCapacity(2));
                            MediaRegistry.addAllTo(ids, linkedHashSet);
                            return linkedHashSet;
                        }
                        return EmptySet.EMPTY;
                    case -2395523:
                        if (!type.equals("m.room.topic")) {
                            return EmptySet.EMPTY;
                        }
                        break;
                    case 138277757:
                        if (!type.equals("m.room.name")) {
                            return EmptySet.EMPTY;
                        }
                        break;
                    case 915435739:
                        // prevContent is needed for the comparison, so a power-levels event
                        // without it concerns nobody.
                        if (type.equals("m.room.power_levels") && Coroutines.areEqual(stateKey, "") && eventContent2 != null) {
                            LinkedHashSet linkedHashSet = new LinkedHashSet<>();
                            ArrayList arrayListDiffPowerLevelUsers = diffPowerLevelUsers(eventContent2, eventContent);
                            int size = arrayListDiffPowerLevelUsers.size();
                            // z records that at least one user changed role. The sender is added
                            // only if that happened or events_default crossed 50.
                            boolean z = false;
                            int i = 0;
                            while (i < size) {
                                Object item = arrayListDiffPowerLevelUsers.get(i);
                                i++;
                                linkedHashSet.add(((PowerLevelChange) item).userId);
                                z = true;
                            }
                            if (eventsDefaultCrossed(eventContent2, eventContent) || z) {
                                linkedHashSet.add(sender);
                                return linkedHashSet;
                            }
                        }
                        return EmptySet.EMPTY;
                    case 1941231887:
                        if (!type.equals("m.room.history_visibility")) {
                            return EmptySet.EMPTY;
                        }
                        break;
                    default:
                        return EmptySet.EMPTY;
                }
                if (matchesEventDefault(event.type, event.stateKey, event.sender, event.originServerTs, eventContent, eventContent2, creatorId, createdAt)) {
                    return ColumnUtil.singletonSet(sender);
                }
            }
        }
        return EmptySet.EMPTY;
    }

    /**
     * Collects the users an event concerns. When the event is a membership event sent by
     * currentUserId, it also collects those of the invites that user sent just before it on the
     * same local day. events is searched for the event's id from the end, so the last occurrence
     * is used. If the id is absent, only the event's own set is returned.
     */
    public static LinkedHashSet collectInviteRecipients(List events, ChatEvent event, ChatRow conv, String currentUserId) {
        ZoneId systemDefault = ZoneId.systemDefault();
        systemDefault.getClass();
        events.getClass();
        currentUserId.getClass();
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.addAll(affectedUserIds(event, conv));
        if (Coroutines.areEqual(event.type, "m.room.member") && Coroutines.areEqual(event.sender, currentUserId)) {
            // The event's local day is computed in the system default zone captured at the start.
            long jStartOfDayMillis = startOfDayMillis(event.originServerTs, systemDefault);
            int iNextIndex = -1;
            ListIterator listIterator = events.listIterator(events.size());
            while (true) {
                if (listIterator.hasPrevious()) {
                    // previous() moves the cursor before the matched element, so nextIndex() is
                    // that element's index. Example: a match at position 3 of 5 events gives 3.
                    if (Coroutines.areEqual(((ChatEvent) listIterator.previous()).eventId, event.eventId)) {
                        iNextIndex = listIterator.nextIndex();
                        break;
                    }
                } else {
                    break;
                }
            }
            // A match at index 0, or no match (-1), leaves nothing earlier to scan.
            if (iNextIndex > 0) {
                // merge earlier same-day invites sent by the current user
                for (int i = iNextIndex - 1; -1 < i; i--) {
                    ChatEvent chatEvent = (ChatEvent) events.get(i);
                    // The backward walk stops at the first displayable event, or at any concerned
                    // event that is on another day, is not a membership event, has another sender
                    // or is not an invite. Events that concern nobody are skipped and the walk
                    // continues.
                    if (TimelineEvents.isDisplayableEvent(chatEvent)) {
                        break;
                    }
                    Set affected = affectedUserIds(chatEvent, conv);
                    if (!affected.isEmpty()) {
                        if (startOfDayMillis(chatEvent.originServerTs, systemDefault) != jStartOfDayMillis || !Coroutines.areEqual(chatEvent.type, "m.room.member") || !Coroutines.areEqual(chatEvent.sender, currentUserId)) {
                            break;
                        }
                        EventContent eventContent = parseJson(chatEvent.contentJson);
                        String stringField = eventContent != null ? DbUtil.getStringField(eventContent, "membership") : null;
                        if (!Coroutines.areEqual(stringField, "invite")) {
                            break;
                        }
                        linkedHashSet.addAll(affected);
                    }
                }
            }
        }
        return linkedHashSet;
    }

    @Override
    public final boolean isSupported(SSLSocket sSLSocket) {
        // Support is decided only by whether the socket's runtime class name starts with the fixed
        // package prefix.
        return StringUtil.startsWith(sSLSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public final Object noOp(ReferenceKey referenceKey, CoroutineFrame continuation) {
        // Completes at once with Unit and never suspends.
        return Unit.INSTANCE;
    }

    @Override
    public final SocketAdapter buildSocketAdapter(SSLSocket sSLSocket) throws NoSuchMethodException {
        Class socketClass = sSLSocket.getClass();
        Class candidate = socketClass;
        // Climbs the superclass chain until it finds a class whose simple name is
        // OpenSSLSocketImpl; reaching the top (null) throws an AssertionError naming the socket's
        // own class. The adapter receives the matched ancestor class, not the socket's class.
        while (!candidate.getSimpleName().equals("OpenSSLSocketImpl")) {
            candidate = candidate.getSuperclass();
            if (candidate == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
            }
        }
        return new OpenSslSocketAdapter(candidate);
    }

    /**
     * Synchronized on this instance. Both prefixes are four characters long, so substring(4) keeps
     * the rest of the name. Example: asking for "TLS_X" when only "SSL_X" is stored returns that
     * same object and also stores it under "TLS_X", so the next lookup hits directly. If neither
     * name is stored, a new suite is created and cached under the requested name only.
     */
    public final synchronized CipherSuite cipherSuite(String javaName) {
        javaName.getClass();
        LinkedHashMap linkedHashMap = CipherSuite.INSTANCES;
        CipherSuite cipherSuite = (CipherSuite) linkedHashMap.get(javaName);
        if (cipherSuite == null) {
            // the same suite may be registered under the other of the TLS_/SSL_ prefixes
            String alternateName = StringUtil.startsWith(javaName, "TLS_", false) ? "SSL_" + javaName.substring(4) : StringUtil.startsWith(javaName, "SSL_", false) ? "TLS_" + javaName.substring(4) : javaName;
            cipherSuite = (CipherSuite) linkedHashMap.get(alternateName);
            if (cipherSuite == null) {
                cipherSuite = new CipherSuite(javaName);
            }
            linkedHashMap.put(javaName, cipherSuite);
        }
        return cipherSuite;
    }

    @Override
    public final String toString() {
        // Code 7 prints as "{}"; every other code uses Object's default form.
        switch (this.code) {
            case 7:
                return "{}";
            default:
                return super.toString();
        }
    }
}
