/*
 * Drives the chat list end to end under Robolectric. Each test gets a fresh AppDriver whose server
 * holds ann and bob, and builds rooms on that server with their tokens. It then signs ann in
 * through earlierRun, closes that run, launches the app and acts by visible labels and screen
 * classes. Tests that call allowNotifications first skip the notification gate; the first test
 * leaves that call out so it can see the gate.
 */
package org.miledex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.call.NotificationGateActivity;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.LogInActivity;
import org.miledex.android.ui.NewChatActivity;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServerLoginError;

// The chat list's own jobs: the notification gate over it, a new direct chat from its button, an
// invitation declined, and what its collectors (ChatsFlowCollector) show: the offline strip, and
// log-in once the session ends.
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        // Both accounts share password1, which every earlierRun call below relies on.
        driver.server.addAccount("ann", "password1");
        driver.server.addAccount("bob", "password1");
    }

    @After
    public void stop() {
        // Closing here, after every test, keeps one test's app and server from reaching the next.
        driver.close();
    }

    @Test
    public void withoutThePermissionTheGateCoversChatsUntilNotificationsAreAllowed() throws Exception {
        // bob's access token, with which he creates the group and so owns it.
        String bob = driver.login("bob");
        ServerLoginError ann = driver.token("ann");
        // ann is invited when the group is made and then joins with her own token, so the group is
        // a joined chat in her list, not an invitation.
        driver.join(ann.accessToken, driver.createGroup(bob, "Hikers", ann.userId));
        // Leaves ann signed in, so the launch below reaches the chat list with no log-in steps.
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(NotificationGateActivity.class);
        // The gate was started on top of the chat list: the entry before the last started one is
        // ChatsActivity, so the list opened first and stays beneath.
        assertEquals(ChatsActivity.class.getName(), driver.started.get(driver.started.size() - 2).getComponent().getClassName());

        driver.tap("Allow notifications");
        // Granting returns the permissions that were asked for, which must be exactly the
        // notification one.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, driver.answerPermissions(true));
        driver.waitForScreen(ChatsActivity.class);
        // Mode 0 is MODE_PRIVATE; the flag records that the question has been put once.
        assertTrue(driver.app.getSharedPreferences("miledex_notification_prefs", 0).getBoolean("notification_asked_once", false));
        // Chats, under the gate all along, now answers.
        driver.waitForText("Hikers");
        driver.tap("Hikers");
        driver.waitForScreen(ChatActivity.class);
    }

    @Test
    public void aPersonOfAGroupIsListedAndTappingThemOpensADirectChat() throws Exception {
        // Notifications are allowed up front, so no gate covers the list in this test.
        driver.allowNotifications();
        String bob = driver.login("bob");
        ServerLoginError ann = driver.token("ann");
        driver.join(ann.accessToken, driver.createGroup(bob, "Hikers", ann.userId));
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        // The button shows once the chat list has loaded.
        driver.waitFor(() -> driver.shows("chats_new_chat_fab"));
        driver.tap("chats_new_chat_fab");
        driver.waitForScreen(NewChatActivity.class);
        driver.waitForText("People in your groups");
        driver.waitForText("bob");
        driver.tap("bob");
        driver.waitForScreen(ChatActivity.class);
        // The chat screen's chat_id extra is the id of the room just made.
        String roomId = driver.top().getIntent().getStringExtra("chat_id");
        // The server has the new room marked direct with bob in the user's m.direct.
        String direct = driver.get(ann.accessToken, "user/" + ann.userId + "/account_data/m.direct");
        // The account data text is the failure message, so a miss shows what the server held.
        assertTrue(direct, direct.contains(roomId) && direct.contains("@bob:"));
        // New chat finished: Back goes to the chat list.
        driver.back();
        driver.waitForScreen(ChatsActivity.class);
    }

    @Test
    public void anInvitationDeclinedInItsDialogIsLeftOnTheServerAndGoesFromTheList() throws Exception {
        driver.allowNotifications();
        String bob = driver.login("bob");
        ServerLoginError ann = driver.token("ann");
        // ann is invited when the group is made but never joins, so her list shows an invitation,
        // and tapping it opens the invitation dialog.
        String roomId = driver.createGroup(bob, "Hikers", ann.userId);
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        driver.waitForText("Hikers");
        driver.tap("Hikers");
        driver.waitForText("bob invited you");
        driver.tap("Decline");
        driver.waitFor(() -> !driver.shows("Hikers"));
        // Read with bob's token, since ann has left; a declined invitation shows as a leave
        // membership.
        String member = driver.get(bob, "rooms/" + roomId + "/state/m.room.member/" + ann.userId);
        assertTrue(member, member.contains("\"membership\":\"leave\""));
    }

    @Test
    public void offlineTheChatListShowsItsStripTillTheNetworkReturns() {
        driver.allowNotifications();
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        // find returns null while the strip is not shown, so online there is none at first.
        assertEquals(null, driver.find("chats_offline_strip"));
        driver.network(false);
        driver.waitFor(() -> driver.find("chats_offline_strip") != null);
        driver.network(true);
        driver.waitFor(() -> driver.find("chats_offline_strip") == null);
    }

    @Test
    public void aSessionEndedAtTheServerWhileTheListShowsOpensLogIn() throws Exception {
        driver.allowNotifications();
        String bob = driver.login("bob");
        ServerLoginError ann = driver.token("ann");
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        // The tokens are revoked at the server only; the app learns of it on its next sync.
        driver.server.revokeTokens("ann");
        // An invitation ends the waiting sync; the next one is refused.
        driver.createGroup(bob, "Hikers", ann.userId);
        driver.waitForScreen(LogInActivity.class);
        assertTrue(driver.lastStarted().getBooleanExtra("session_ended", false));
        // Log-in is told the session ended and gets ann's username already filled in.
        assertEquals("ann", driver.lastStarted().getStringExtra("prefilled_username"));
    }
}
