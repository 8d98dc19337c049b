/*
 * Checks the permission flags that Session.openGroupInfo publishes, for each member and for the
 * group, using the HikersRoom fixture in which bob owns the room and ann has joined. Each test has
 * bob write an m.room.power_levels event on the server and syncs ann's session once. It then opens
 * the group info and reads the flags from the current state value. A new fixture is built before
 * every test and closed after it, so no power levels carry over between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.miledex.android.AppDriver.await;

import kotlinx.serialization.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The group's permissions on its members (PowerLevels through Session.openGroupInfo): an admin may
// remove a plain member but not the owner, and may not make admins while that needs the owner's level.
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {
    /**
     * Rebuilt by start before each test and closed by stop after it.
     */
    private HikersRoom room;

    @Before
    public void start() throws Exception {
        room = new HikersRoom();
    }

    @After
    public void stop() {
        // close also restores the earlier uncaught-exception handler and clears the server
        // property, so the next fixture starts from the same process state.
        room.close();
    }

    @Test
    public void anAdminMayRemoveAMemberButNotTheOwner() {
        // carol is a third account with no entry under users, so her row is a plain member below
        // ann's level.
        room.server.addAccount("carol", "password3");
        String carol = org.miledex.android.AppDriver.serverLogin(room.client, "carol", "password3").accessToken;
        room.post(room.bob, "rooms/" + room.roomId + "/invite", "{\"user_id\":\"@carol:localhost\"}");
        room.post(carol, "join/" + room.roomId, "{}");
        // ann's 50 meets kick at 50 but is under bob's 100, and changing power levels needs 100.
        // So ann may remove carol but not bob, and may make nobody admin.
        JsonObject levels = (JsonObject) JsonConfig.json.parseToJsonElement(
                "{\"users\":{\"@bob:localhost\":100,\"@ann:localhost\":50},\"kick\":50,\"events\":{\"m.room.power_levels\":100}}");
        // The event is written with bob's server token, not through ann's session, so the app
        // learns of it only from the sync below.
        await(cont -> room.client.setRoomState(room.bob, room.roomId, "m.room.power_levels", levels, (kotlin.coroutines.Continuation) cont));
        room.sync();

        room.session.openGroupInfo(room.roomId);
        GroupInfoMember bob = null, carolRow = null;
        // Rows are matched by user id. If either row were absent, its variable would stay null and
        // the asserts would throw.
        for (Object row : room.session.getGroupInfoState().getValue().members) {
            GroupInfoMember member = (GroupInfoMember) row;
            if (member.person.getId().equals("@bob:localhost")) bob = member;
            if (member.person.getId().equals("@carol:localhost")) carolRow = member;
        }
        assertEquals("[false, false, false]", java.util.Arrays.toString(new boolean[]{bob.mayMakeAdmin, bob.mayRemoveAdmin, bob.mayRemoveFromGroup}));
        assertEquals("[false, false, true]", java.util.Arrays.toString(new boolean[]{carolRow.mayMakeAdmin, carolRow.mayRemoveAdmin, carolRow.mayRemoveFromGroup}));
    }

    // What the user may edit (PowerLevelsEvaluator): each state event needs its level under events, else state_default.
    @Test
    public void anAdminMayEditWhatTheLevelOfEachEventTypeAllows() {
        // Topic needs 100, above ann's 50, while name and avatar fall back to state_default 50,
        // giving [true, false, true].
        JsonObject levels = (JsonObject) JsonConfig.json.parseToJsonElement(
                "{\"users\":{\"@bob:localhost\":100,\"@ann:localhost\":50},\"events\":{\"m.room.topic\":100},\"state_default\":50}");
        await(cont -> room.client.setRoomState(room.bob, room.roomId, "m.room.power_levels", levels, (kotlin.coroutines.Continuation) cont));
        room.sync();

        room.session.openGroupInfo(room.roomId);
        GroupInfoState state = room.session.getGroupInfoState().getValue();
        assertEquals("[true, false, true]", java.util.Arrays.toString(new boolean[]{state.mayEditName, state.mayEditDescription, state.mayEditPhoto}));
    }
}
