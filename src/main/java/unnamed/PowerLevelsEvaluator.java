/*
 * Works out one user's permissions in a chat room from the room's power-levels JSON. The
 * constructor reads the levels, defaults and room flags once. canSendEventType and canInvite then
 * compare the stored user level with per-event thresholds. getUserLevel resolves a level from the
 * privileged set first, then the users map, then users_default. The second constructor first
 * decodes the JSON string stored on the entity. When that yields null, isGroupJoin is false and
 * every permission check returns false.
 */
package unnamed;

import java.util.Set;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonObject;

public final class PowerLevelsEvaluator {
    public final JsonObject eventsContent;

    public final boolean isGroupJoin;

    public final JsonObject powerLevelsContent;

    public final int stateDefaultLevel;

    public final int eventsDefaultLevel;

    public final int userLevel;

    public final Set<String> privilegedUsers;

    public final boolean canChangePowerLevels;

    public final boolean announcementMode;

    public final boolean isPublicRoom;

    public final boolean isPrivilegedOnly;

    /**
     * str is the user ID being evaluated and must be non-null.
     */
    public PowerLevelsEvaluator(ChatEntity roomEntity, JsonObject jsonObjectMap, String str) {

        String str2 = roomEntity.historyVisibility;
        if (str == null) {

            throw null;
        }
        this.powerLevelsContent = jsonObjectMap;
        boolean z = true;
        // Permission checks are enabled only for joined GROUP rooms that have power-levels
        // content.
        this.isGroupJoin = LangUtils.areEqual(roomEntity.kind, "GROUP")
                && LangUtils.areEqual(roomEntity.membership, "join")
                && jsonObjectMap != null;
        this.privilegedUsers = SharedUtils.parseStringSet(roomEntity);
        // This call must come after the assignments of powerLevelsContent and privilegedUsers,
        // because getUserLevel reads both.
        this.userLevel = getUserLevel(str);
        this.eventsContent = jsonObjectMap != null ? SharedUtils.getObjectField(jsonObjectMap, "events") : null;
        JsonObject jsonObjectMap2 = this.powerLevelsContent;
        Integer stateDefault = jsonObjectMap2 != null ? SharedUtils.getIntegerField(jsonObjectMap2, "state_default") : null;
        // A missing state_default falls back to 50, and a missing events_default falls back to 0.
        int intValue = stateDefault != null ? stateDefault.intValue() : 50;
        this.stateDefaultLevel = intValue;
        JsonObject jsonObjectMap3 = this.powerLevelsContent;
        Integer eventsDefault = jsonObjectMap3 != null ? SharedUtils.getIntegerField(jsonObjectMap3, "events_default") : null;
        int intValue2 = eventsDefault != null ? eventsDefault.intValue() : 0;
        this.eventsDefaultLevel = intValue2;
        JsonObject jsonObjectMap4 = this.eventsContent;
        // The message level starts at events_default and is replaced by an explicit m.room.message
        // entry. For example, events_default 0 with m.room.message 50 turns announcement mode on.
        int messageLevel = intValue2;
        if (jsonObjectMap4 != null) {
            Integer messageField = SharedUtils.getIntegerField(jsonObjectMap4, "m.room.message");
            if (messageField != null) {
                messageLevel = messageField.intValue();
            }
        }
        // Announcement mode: messages need level 50 or more, whatever the user's own level.
        this.announcementMode = messageLevel >= 50;
        // A null history visibility counts as public, as do shared and world_readable.
        this.isPublicRoom = str2 == null || str2.equals("shared") || str2.equals("world_readable");
        Set<String> set = this.privilegedUsers;
        // isPrivilegedOnly is true when the user is in the privileged set or has exactly level
        // 100. A privileged user resolves to Integer.MAX_VALUE, not 100.
        if (!set.contains(str) && getUserLevel(str) != 100) {
            z = false;
        }
        this.isPrivilegedOnly = z;
        // Only a level-100 user outside the privileged set can get true, and only by also passing
        // the m.room.power_levels threshold. Members of the privileged set, and everyone else, get
        // false.
        this.canChangePowerLevels = !z || set.contains(str) ? false : canSendEventType("m.room.power_levels");
    }

    public PowerLevelsEvaluator(ChatEntity chatEntity, String str) {
        this(chatEntity, parsePowerLevels(chatEntity.powerLevelsJson), str);
    }

    // Returns null when the JSON is missing or cannot be parsed.
    private static JsonObject parsePowerLevels(String str2) {
        JsonObject jsonObjectMap = null;
        if (str2 != null) {

            Object result;
            try {
                result = (JsonObject) JsonConfig.json.decodeFromString((KSerializer) JsonObject.Companion.serializer(), str2);
            } catch (Throwable th) {
                result = new ParseFailure(th);
            }
            if (!(result instanceof ParseFailure)) {
                jsonObjectMap = (JsonObject) result;
            }
        }
        return jsonObjectMap;
    }

    /**
     * Resolves the level in order: privileged users get Integer.MAX_VALUE, then the user's entry
     * under users, then users_default, then 0. For example, a user absent from users with
     * users_default 10 gets 10.
     */
    public final int getUserLevel(String str) {
        if (str == null) {

            throw null;
        }
        if (this.privilegedUsers.contains(str)) {
            return Integer.MAX_VALUE;
        }
        JsonObject jsonObjectMap = this.powerLevelsContent;
        if (jsonObjectMap != null) {
            JsonObject objectField = SharedUtils.getObjectField(jsonObjectMap, "users");
            JsonObject jsonObjectMap2 = objectField;
            if (objectField != null) {
                JsonObject jsonObjectMap3 = jsonObjectMap2;
                Integer integerField = SharedUtils.getIntegerField(jsonObjectMap3, str);
                if (integerField != null) {
                    return integerField.intValue();
                }
            }
        }
        JsonObject jsonObjectMap4 = this.powerLevelsContent;
        Integer integerField2 = jsonObjectMap4 != null ? SharedUtils.getIntegerField(jsonObjectMap4, "users_default") : null;
        return integerField2 != null ? integerField2.intValue() : 0;
    }

    /**
     * The user must first pass the m.room.power_levels threshold. An explicit m.room.message key
     * in the events object then always yields false.
     */
    public final boolean canInvite(boolean forSending) {

        if (!canSendEventType("m.room.power_levels")) {
            return false;
        }
        JsonObject jsonObjectMap = this.eventsContent;
        if (jsonObjectMap == null || !jsonObjectMap.containsKey("m.room.message")) {
            // With forSending, the user needs at least max(events_default, 50); with
            // events_default 0, level 50 passes and level 49 fails. Without forSending, only
            // events_default applies.
            int reqLevel = forSending ? 50 : 0;
            int requiredLevel = Math.max(this.eventsDefaultLevel, reqLevel);
            if (!(this.userLevel >= requiredLevel)) {
                return false;
            }
            if (forSending) {
                // When sending, the user must also reach the higher of the m.reaction and
                // m.room.redaction levels, each of which defaults to 0.
                Integer reaction = jsonObjectMap != null ? SharedUtils.getIntegerField(jsonObjectMap, "m.reaction") : null;
                int reactionLevel = reaction != null ? reaction.intValue() : 0;
                Integer redaction = jsonObjectMap != null ? SharedUtils.getIntegerField(jsonObjectMap, "m.room.redaction") : null;
                int redactionLevel = redaction != null ? redaction.intValue() : 0;
                if (this.userLevel < Math.max(reactionLevel, redactionLevel)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the event type's entry in the events object, or state_default (50 if unset) when that
     * entry is missing, and requires the user's level to be at least that value. For example, with
     * no entry and state_default 50, the user needs level 50 or more. Rooms that are not joined
     * GROUP rooms with content always return false.
     */
    public final boolean canSendEventType(String eventType) {
        if (eventType == null) {

            throw null;
        }
        if (!this.isGroupJoin) {
            return false;
        }
        JsonObject jsonObjectMap = this.eventsContent;
        Integer integerField = jsonObjectMap != null ? SharedUtils.getIntegerField(jsonObjectMap, eventType) : null;
        int intValue = (integerField == null && (integerField = Integer.valueOf(this.stateDefaultLevel)) == null) ? 0 : integerField.intValue();
        return this.userLevel >= intValue;
    }
}
