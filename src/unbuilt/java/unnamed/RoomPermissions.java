/*
 * Derives what one user may do in a room from the room record and its power-levels map, computing
 * every flag once in the constructor. The second constructor parses the room's raw power-levels
 * JSON and delegates; a missing or unparsable value leaves powerLevels null, so every level falls
 * back to a default. Ids returned by Checks.privilegedUserIds override the map: getUserPowerLevel
 * gives them Integer.MAX_VALUE. canSendEventType and canSendEvent compare the user's level with
 * per-event levels, falling back to stateDefault or eventsDefault.
 */
package unnamed;

import java.util.Set;

public final class RoomPermissions {
    public final boolean canEditPowerLevels;
    public final boolean canJoin;
    public final boolean canMessage;
    public final Set<String> memberIds;
    public final boolean isInvited;
    public final boolean isWorldReadable;
    public final JsonMap powerLevels;
    public final int userPowerLevel;
    public final int stateDefault;
    public final int eventsDefault;
    public final JsonMap eventPowerLevels;

    public RoomPermissions(ChatMemberState room, JsonMap powerLevels, String userId) {
        String joinRule = room.historyVisibility;

        userId.getClass();
        this.powerLevels = powerLevels;
        this.canJoin = Checks.equal(room.kind, "GROUP") && Checks.equal(room.membership, "join") && powerLevels != null;
        this.memberIds = Checks.privilegedUserIds(room);
        // memberIds and powerLevels must already be assigned here, because getUserPowerLevel reads
        // both fields.
        this.userPowerLevel = getUserPowerLevel(userId);
        this.eventPowerLevels = powerLevels != null ? AppHelpers.getObject(powerLevels, "events") : null;
        Integer startersObj = powerLevels != null ? AppHelpers.getInt(powerLevels, "state_default") : null;
        // With no state_default entry the fallback is 50, so with no power-levels map at all every
        // type checked by canSendEventType needs level 50.
        this.stateDefault = startersObj != null ? startersObj : 50;
        Integer idleByteContentObj = powerLevels != null ? AppHelpers.getInt(powerLevels, "events_default") : null;
        this.eventsDefault = idleByteContentObj != null ? idleByteContentObj : 0;
        Integer messageLevelObj = eventPowerLevels != null ? AppHelpers.getInt(eventPowerLevels, "m.room.message") : null;
        // An explicit m.room.message entry wins over events_default; for example events
        // {m.room.message: 0} with events_default 50 gives 0, so canMessage is false.
        int messagePowerLevel = messageLevelObj != null ? messageLevelObj : this.eventsDefault;
        // canMessage depends only on the level the room requires for messages, never on this
        // user's own level.
        this.canMessage = messagePowerLevel >= 50;
        // A null historyVisibility counts as readable, as do shared and world_readable.
        this.isWorldReadable = joinRule == null || joinRule.equals("shared") || joinRule.equals("world_readable");
        // True for listed member ids and for any user whose level is exactly 100.
        this.isInvited = this.memberIds.contains(userId) || getUserPowerLevel(userId) == 100;
        // Must stay last, since canSendEventType reads canJoin, eventPowerLevels, stateDefault and
        // userPowerLevel. Excluding member ids means this can only hold for users at exactly level
        // 100 who also meet the power_levels requirement.
        this.canEditPowerLevels = this.isInvited && !this.memberIds.contains(userId) && this.canSendEventType("m.room.power_levels");
    }

    public RoomPermissions(ChatMemberState room, String userId) {
        this(room, parsePowerLevels(room.powerLevelsJson), userId);
    }

    /**
     * Returns null for null input and for any throwable during decoding, including a
     * ClassCastException when the decoded value is not a JsonMap.
     */
    private static JsonMap parsePowerLevels(String json) {
        if (json == null) {
            return null;
        }
        Object value;
        FailureCompanion companion = ChatSession2.failureCompanion;
        try {
            JsonCodec jsonFormat = PathSegmentEncoder.json;
            SerializerModule module = jsonFormat.module;
            JsonMap parsed = (JsonMap) jsonFormat.decode((jf0) JsonMap.Companion.serializer(), json);
            value = parsed;
        } catch (Throwable t) {
            value = new ErrorResult(t);
        }
        // a failed parse yields no power levels
        JsonMap cachedResult = value instanceof ErrorResult ? null : (JsonMap) value;
        return cachedResult;
    }

    /**
     * Lookup order is member ids (Integer.MAX_VALUE), then the users map entry, then
     * users_default, then 0; with users {a: 75} and users_default 10, a gets 75 and everyone else
     * 10.
     */
    public final int getUserPowerLevel(String userId) {
        userId.getClass();
        // privileged users outrank every numeric level
        if (this.memberIds.contains(userId)) return Integer.MAX_VALUE;
        if (this.powerLevels != null) {
            JsonMap users = AppHelpers.getObject(this.powerLevels, "users");
            if (users != null) {
                Integer num = AppHelpers.getInt(users, userId);
                if (num != null) return num;
            }
        }
        Integer num = this.powerLevels != null ? AppHelpers.getInt(this.powerLevels, "users_default") : null;
        if (num == null) {
            return 0;
        } else {
            return num;
        }
    }

    /**
     * True only if the user may send power_levels events, the events map has no m.room.message
     * entry, and the user meets max(eventsDefault, 50 when includeReactions else 0). With
     * includeReactions the user must also reach the higher of the m.reaction and m.room.redaction
     * levels, each defaulting to 0; at level 50 with m.reaction 60 the result is false.
     */
    public final boolean canSendEvent(boolean includeReactions) {
        boolean result = false;
        if (this.canSendEventType("m.room.power_levels")) {
            JsonMap events = this.eventPowerLevels;
            if (events == null || !events.containsKey("m.room.message")) {
                int defaultLevel = includeReactions ? 50 : 0;
                int requiredLevel = Math.max(this.eventsDefault, defaultLevel);
                if (this.userPowerLevel >= requiredLevel) {
                    if (includeReactions) {
                        Integer reactLevelObj;
                        if (events != null && (reactLevelObj = AppHelpers.getInt(events, "m.reaction")) != null) reactLevelObj = reactLevelObj;
                        else reactLevelObj = 0;
                        Integer redactLevelObj;
                        if (events != null && (redactLevelObj = AppHelpers.getInt(events, "m.room.redaction")) != null) redactLevelObj = redactLevelObj;
                        else redactLevelObj = 0;
                        if (this.userPowerLevel < Math.max(reactLevelObj, redactLevelObj)) {
                            result = false;
                        } else {
                            result = true;
                        }
                    } else result = true;
                }
            }
        }
        return result;
    }

    /**
     * False whenever canJoin is false; otherwise the event type's entry in events, or stateDefault
     * when absent, is the level required.
     */
    public final boolean canSendEventType(String jsonBytes) {
        jsonBytes.getClass();
        boolean canJoin = this.canJoin;
        if (canJoin) {
            JsonMap eventPowerLevels = this.eventPowerLevels;
            Integer eventPowerLevelObj;
            if (eventPowerLevels != null && (eventPowerLevelObj = AppHelpers.getInt(eventPowerLevels, jsonBytes)) != null) eventPowerLevelObj = eventPowerLevelObj;
            else eventPowerLevelObj = this.stateDefault;
            return this.userPowerLevel >= eventPowerLevelObj;
        } else {
            return false;
        }
    }
}
