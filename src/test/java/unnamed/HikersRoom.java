package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import org.miledex.android.AppDriver;
import org.miledex.android.MileDexApplication;
import org.miledex.stubs.StubServer;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine tests' fixture: the local server with ann (signed in through the app's Session) and bob
 * (signed in on the server), and bob's room "Hikers" that ann has joined.
 */
final class HikersRoom {
    final StubServer server;
    final MatrixClient client;
    final Session session;
    final String bob;
    final String roomId;

    HikersRoom() throws Exception {
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        server.addAccount("ann", "password1");
        server.addAccount("bob", "password2");
        client = new MatrixClient();
        bob = AppDriver.serverLogin(client, "bob", "password2").accessToken;
        session = ((MileDexApplication) RuntimeEnvironment.getApplication()).getSession();
        Object login = await(cont -> session.login("ann", "password1", (kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(login), login instanceof Success);
        roomId = post(bob, "createRoom", "{\"name\":\"Hikers\",\"preset\":\"private_chat\"}").split("\"room_id\":\"")[1].split("\"")[0];
        post(bob, "rooms/" + roomId + "/invite", "{\"user_id\":\"@ann:localhost\"}");
        post(session.getSession().accessToken, "join/" + roomId, "{}");
    }

    void close() {
        session.close();
        client.close();
        server.stop();
        System.clearProperty("miledex.server");
        Thread.setDefaultUncaughtExceptionHandler(((CrashLogHandler) Thread.getDefaultUncaughtExceptionHandler()).previousHandler);
    }

    /** One sync of ann's session, which must succeed. */
    void sync() {
        Object result = await(cont -> session.syncOnce((kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(result), result instanceof Success);
    }

    /** Sends the content into the room with that token (txn "t-" + txn); its event id. */
    String send(String token, String txn, String content) {
        Object result = await(cont -> client.sendMessage(token, roomId, "t-" + txn, content, (kotlin.coroutines.Continuation) cont));
        return (String) ((Success) result).value;
    }

    /** Sends a text into the room with that token; its event id. */
    String send(String token, String text) {
        return send(token, text, "{\"msgtype\":\"m.text\",\"body\":\"" + text + "\"}");
    }

    /** A client-server POST that must answer 200; the response body. */
    String post(String token, String endpoint, String json) {
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(token, endpoint, json)).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
