/*
 * Runs the session that the application itself builds against a StubServer with two accounts. Ann
 * signs in through the session, while Bob works through a separate MatrixClient and raw HTTP calls
 * to build a room and send to it. Tests start the sync loop with setForeground(true) and then poll
 * the session's database through waitFor until the expected rows appear. start sets the
 * miledex.server property before the client and session are made, and stop clears it again after
 * everything is closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.miledex.android.AppDriver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.MileDexApplication;
import org.miledex.stubs.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The engine as the app builds it (MileDexApplication.getSession), against the local server.
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private StubServer server;
    private MatrixClient client;
    private MileDexApplication app;
    private Session session;
    private String bob;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the one in use.
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        server.addAccount("ann", "password1");
        server.addAccount("bob", "password2");
        client = new MatrixClient();
        bob = login("bob", "password2");
        app = (MileDexApplication) RuntimeEnvironment.getApplication();
        session = app.getSession();
    }

    @After
    public void stop() {
        session.close();
        client.close();
        server.stop();
        System.clearProperty("miledex.server");
        // Puts back the handler that the CrashLogHandler wrapped; if the current default handler
        // is not a CrashLogHandler, the cast throws ClassCastException.
        Thread.setDefaultUncaughtExceptionHandler(((CrashLogHandler) Thread.getDefaultUncaughtExceptionHandler()).previousHandler);
    }

    @Test
    public void afterLoginTheSyncLoopStoresARoomAndTheMessagesAnotherAccountSent() throws Exception {
        logInAnn();
        assertEquals(AccountStatus.ACTIVE, session.getAccountStatus().getValue());
        // Login persists the session to session.json, and the stored username appears without the
        // padding passed in logInAnn.
        assertTrue(Files.readString(new File(app.getFilesDir(), "session.json").toPath()).contains("\"username\":\"ann\""));
        String roomId = roomWithAnn();
        send(roomId, "t1", "hello ann");

        session.setForeground(true);
        // The room row may not exist yet, so chat() is checked for null before its body is read.
        waitFor(() -> "hello ann".equals(chat(roomId) == null ? null : chat(roomId).newestItemBody));
        // The title comes from the name Bob gave the room in roomWithAnn.
        assertEquals("Hikers", chat(roomId).displayTitle);
        // The loop goes on with long polls while the app is in the foreground.
        send(roomId, "t2", "second");
        waitFor(() -> "second".equals(chat(roomId).newestItemBody));
    }

    @Test
    public void aQueuedTextReachesTheServerAndItsEchoSettlesThePendingRow() {
        logInAnn();
        String roomId = roomWithAnn();
        // One direct sync first, so the room is stored locally before the pending row for it is
        // inserted.
        assertTrue(await(cont -> session.syncOnce((kotlin.coroutines.Continuation) cont)) instanceof Success);
        MediaAssetRepository dao = session.getDatabase().dao();
        // The row's first value, m1, is the key that findItemByPath looks up with the room id.
        dao.insertRecord(new PendingOutgoingMessageEntity("m1", roomId, "ql-m1", "on my way", "PENDING", 1L, null, null, null, 0x600));

        session.setForeground(true);
        // The send goes out after the next sync; the sync after it brings the echo, which removes
        // the row.
        waitFor(() -> dao.findItemByPath(roomId, "m1") == null);
        waitFor(() -> "on my way".equals(chat(roomId).newestItemBody));
        // The settled message is Ann's, showing that the echo came from the session's own send.
        assertEquals("@ann:localhost", chat(roomId).newestItemSenderId);
    }

    @Test
    public void a401OnSyncEndsTheSessionAndKeepsTheUsername() {
        logInAnn();
        session.setForeground(true);
        // After this, the server rejects Ann's token, so the next sync in the running loop fails.
        server.revokeTokens("ann");
        waitFor(() -> session.getAccountStatus().getValue() == AccountStatus.SESSION_ENDED);
        assertEquals("ann", session.getLastUsername().getValue());
        // The live session is cleared and session.json is removed, yet the username remains
        // available.
        assertNull(session.getSession());
        assertFalse(new File(app.getFilesDir(), "session.json").exists());

        // At the next start the ended session is read back from ended_session.json.
        Session restarted = (Session) new ComponentFactory(app, (byte) 2).invoke();
        try {
            assertEquals(AccountStatus.SESSION_ENDED, restarted.getAccountStatus().getValue());
            assertEquals("ann", restarted.getLastUsername().getValue());
        } finally {
            restarted.close();
        }
    }

    @Test
    public void aRequiredVersionStopsSync() {
        // min_code 12 is above the app's version code, so the update counts as required.
        server.setVersionInfo("{\"latest_code\":12,\"latest_name\":\"1.2\",\"min_code\":12,\"apk\":\"miledex-12.apk\","
                + "\"apk_size\":1000,\"apk_sha256\":\"" + "a".repeat(64) + "\"}");
        logInAnn();
        String roomId = roomWithAnn();
        session.setForeground(true);
        // The check runs after the first sync; the app's version code is below min_code.
        waitFor(() -> session.getUpdateState().getValue().isRequired);
        // A null sync job means the loop has stopped.
        waitFor(() -> session.getSyncJob() == null);
        // A direct sync is refused with a 426 Failure, compared with equals.
        assertEquals(new Failure(new MatrixError(426, null)), await(cont -> session.syncOnce((kotlin.coroutines.Continuation) cont)));
        send(roomId, "t1", "not synced");
        try {
            // Gives a loop that was still running 300 ms to store the new message; the row must
            // still show an older body.
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertFalse("not synced".equals(chat(roomId).newestItemBody));
    }

    @Test
    public void signingInAsAnotherAccountClearsTheFirstOnesChats() {
        logInAnn();
        String roomId = roomWithAnn();
        assertTrue(await(cont -> session.syncOnce((kotlin.coroutines.Continuation) cont)) instanceof Success);
        assertTrue(chat(roomId) != null);

        // Signing in as Bob through the same session removes Ann's stored room, and the stored
        // entry's initialLaunchMode reads LOGIN.
        assertTrue(await(cont -> session.login("bob", "password2", (kotlin.coroutines.Continuation) cont)) instanceof Success);
        assertNull(chat(roomId));
        assertEquals("LOGIN", session.getDatabase().dao().loadCurrentEntry().initialLaunchMode);
    }

    private void logInAnn() {
        // The username is padded with spaces, and login still succeeds.
        Object result = await(cont -> session.login(" ann ", "password1", (kotlin.coroutines.Continuation) cont));
        // A non-Success result throws ClassCastException here before the message can be used.
        assertTrue(String.valueOf(result), ((Success) result).value instanceof LoginSuccess);
    }

    private ChatEntity chat(String roomId) {
        return session.getDatabase().dao().findByKey(roomId);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 seconds.
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private String login(String username, String password) {
        return AppDriver.serverLogin(client, username, password).accessToken;
    }

    // Bob makes a named room and invites Ann, who joins.
    private String roomWithAnn() {
        // The room id is cut out of the response text by splitting, which depends on the exact
        // "room_id":" spelling with no space.
        String roomId = post(bob, "createRoom", "{\"name\":\"Hikers\",\"preset\":\"private_chat\"}").split("\"room_id\":\"")[1].split("\"")[0];
        post(bob, "rooms/" + roomId + "/invite", "{\"user_id\":\"@ann:localhost\"}");
        // Ann joins with her own token, taken from the session.
        post(session.getSession().accessToken, "join/" + roomId, "{}");
        return roomId;
    }

    private void send(String roomId, String txnId, String text) {
        // Each send needs its own transaction id, as with t1 and t2 in the first test.
        Object result = await(cont -> client.sendMessage(bob, roomId, txnId, "{\"msgtype\":\"m.text\",\"body\":\"" + text + "\"}", (kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(result), result instanceof Success);
    }

    private String post(String token, String endpoint, String json) {
        // Any status other than 200 fails the test; the body is returned as text.
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(token, endpoint, json)).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
