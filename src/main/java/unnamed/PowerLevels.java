/*
 * Reads a room's power-levels JSON once and derives three thresholds and the sender's own level.
 * canUserDo then checks whether that sender may act on a given user. The constructor supplies the
 * creators set, usersDefault, senderPowerLevel, kickLevel and sendEventLevel. canUserDo reads the
 * target's level from the same JSON and tests it against those values for one of three actions. A
 * missing JSON object or missing key falls back to fixed defaults rather than failing.
 */
package unnamed;

import java.util.Set;

import kotlinx.serialization.json.JsonObject;

public final class PowerLevels {
    public final Set creators;
    public final boolean isJoinRule;
    public final int kickLevel;
    public final JsonObject powerLevelsContent;
    public final String senderId;
    public final int senderPowerLevel;
    public final int sendEventLevel;
    public final int usersDefault;

    public PowerLevels(ChatEntity room, JsonObject powerLevelsContent, String senderId) {
        senderId.getClass();
        this.powerLevelsContent = powerLevelsContent;
        this.senderId = senderId;
        // canUserDo refuses every action unless this flag is set, so the room's membership must be
        // exactly "join".
        this.isJoinRule = CoreUtils.areEqual(room.membership, "join");
        this.creators = SharedUtils.parseStringSet(room);
        int usersDefault = 0;
        if (powerLevelsContent != null) {
            Integer val = SharedUtils.getIntegerField(powerLevelsContent, "users_default");
            if (val != null) {
                usersDefault = val.intValue();
            }
        }
        this.usersDefault = usersDefault;
        this.senderPowerLevel = SharedUtils.getUserPowerLevel(powerLevelsContent, senderId, this.creators);
        // With no "kick" key the threshold stays at 50.
        int kickLevel = 50;
        if (powerLevelsContent != null) {
            Integer val = SharedUtils.getIntegerField(powerLevelsContent, "kick");
            if (val != null) {
                kickLevel = val.intValue();
            }
        }
        this.kickLevel = kickLevel;
        int sendEventLevel = 50;
        JsonObject events;
        Integer eventLevel;
        // The threshold comes from events["m.room.power_levels"], then from "state_default", then
        // from 50. For example, {"state_default": 80} with no events object gives 80; {} gives 50.
        if (powerLevelsContent != null && (events = SharedUtils.getObjectField(powerLevelsContent, "events")) != null
                && (eventLevel = SharedUtils.getIntegerField(events, "m.room.power_levels")) != null) {
            sendEventLevel = eventLevel.intValue();
        } else if (powerLevelsContent != null) {
            Integer val = SharedUtils.getIntegerField(powerLevelsContent, "state_default");
            if (val != null) {
                sendEventLevel = val.intValue();
            }
        }
        this.sendEventLevel = sendEventLevel;
    }

    public final boolean canUserDo(String userId, MembershipAction action) {
        userId.getClass();
        action.getClass();
        int lvl;
        // Resolves the target's level: creators count as Integer.MAX_VALUE, then users[userId] is
        // used, then users_default, then 0. For example, a user not listed under users, with
        // users_default 10, gets level 10.
        if (this.creators.contains(userId)) {
            lvl = Integer.MAX_VALUE;
        } else {
            JsonObject users;
            Integer userLevel;
            if (this.powerLevelsContent != null && (users = SharedUtils.getObjectField(powerLevelsContent, "users")) != null
                    && (userLevel = SharedUtils.getIntegerField(users, userId)) != null) {
                lvl = userLevel.intValue();
            } else {
                lvl = 0;
                if (this.powerLevelsContent != null) {
                    Integer val = SharedUtils.getIntegerField(powerLevelsContent, "users_default");
                    if (val != null) {
                        lvl = val.intValue();
                    }
                }
            }
        }

        boolean canAdmin = false;
        // The target must not be the sender or a creator, and the sender must be a creator or
        // strictly outrank the target; with equal levels, no action is allowed.
        if (this.isJoinRule && !userId.equals(this.senderId) && !creators.contains(userId)) {
            if (creators.contains(senderId) || lvl < senderPowerLevel) {
                switch (action.ordinal()) {
                    case 0:
                        // For the first action, the sender needs at least max(sendEventLevel, 50)
                        // and the target must be below 50. A sender at 100 with sendEventLevel 50
                        // and a target at 0 passes.
                        if (senderPowerLevel >= Math.max(sendEventLevel, 50) && lvl < 50)
                            canAdmin = true;
                        break;
                    case 1:
                        // For the second action, the target must sit in [50, 100), the sender must
                        // reach sendEventLevel, and usersDefault must be below 50.
                        if (senderPowerLevel >= sendEventLevel && 50 <= lvl && lvl < 100 && usersDefault < 50)
                            canAdmin = true;
                        break;
                    case 2:
                        // The third action only needs the sender to reach kickLevel, on top of the
                        // shared guards above.
                        if (senderPowerLevel >= kickLevel) canAdmin = true;
                        break;
                    default:
                        Errors.noWhenBranch(action);
                        throw null;
                }
            }
        }
        return canAdmin;
    }
}
