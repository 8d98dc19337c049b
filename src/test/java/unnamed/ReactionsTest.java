package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.MileDexApplication;
import org.miledex.stubs.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Reactions and redactions through the engine (Session.toggleReaction, Session.redactEvent),
// checked on the local server from the other account's side.
@RunWith(RobolectricTestRunner.class)
public class ReactionsTest {
    private StubServer server;
    private MatrixClient client;
    private Session session;
    private String bob;
    private String roomId;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        server.addAccount("ann", "password1");
        server.addAccount("bob", "password2");
        client = new MatrixClient();
        String body = JsonConfig.json.encodeToString(LoginRequestBody.Companion.serializer(),
                new LoginRequestBody(new LoginIdentifierPayload("bob"), "password2"));
        Request request = new Request.Builder().url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/login").build())
                .method("POST", KotlinUtils.toRequestBody(body, MatrixClient.JSON_MEDIA_TYPE)).build();
        Object result = await(cont -> client.executeRequest(request, new ResponseParser(client, (byte) 0), (kotlin.coroutines.Continuation) cont));
        bob = ((ServerLoginError) ((ResultError) result).value).accessToken;
        session = ((MileDexApplication) RuntimeEnvironment.getApplication()).getSession();
        Object login = await(cont -> session.login("ann", "password1", (kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(login), login instanceof ResultError);
        roomId = post(bob, "createRoom", "{\"name\":\"Hikers\",\"preset\":\"private_chat\"}").split("\"room_id\":\"")[1].split("\"")[0];
        post(bob, "rooms/" + roomId + "/invite", "{\"user_id\":\"@ann:localhost\"}");
        post(session.getSession().accessToken, "join/" + roomId, "{}");
    }

    @After
    public void stop() {
        session.close();
        client.close();
        server.stop();
        System.clearProperty("miledex.server");
        Thread.setDefaultUncaughtExceptionHandler(((CrashLogHandler) Thread.getDefaultUncaughtExceptionHandler()).previousHandler);
    }

    @Test
    public void togglingAReactionSendsItAndTogglingAgainRedactsIt() {
        String message = send(bob, "hello ann");
        sync();
        assertEquals(ResultError.class, toggle(message, "\ud83d\udc4d").getClass());
        JsonObject reaction = lastOfType("m.reaction");
        JsonObject relation = (JsonObject) ((JsonObject) reaction.get("content")).get("m.relates_to");
        assertEquals("\"m.annotation\"", relation.get("rel_type").toString());
        assertEquals("\"" + message + "\"", relation.get("event_id").toString());
        assertEquals("\"\ud83d\udc4d\"", relation.get("key").toString());
        assertEquals("\"@ann:localhost\"", reaction.get("sender").toString());

        sync();
        assertEquals(ResultError.class, toggle(message, "\ud83d\udc4d").getClass());
        JsonObject redaction = lastOfType("m.room.redaction");
        assertEquals(reaction.get("event_id"), redaction.get("redacts"));
        assertTrue(((JsonObject) lastOfType("m.reaction").get("unsigned")).containsKey("redacted_because"));
    }

    @Test
    public void redactingAnOwnMessageRedactsItOnTheServerAndLocally() {
        String message = send(session.getSession().accessToken, "oops");
        sync();
        Object result = await(cont -> session.redactEvent(roomId, message, (kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(result), result instanceof ResultError);
        assertEquals("\"" + message + "\"", lastOfType("m.room.redaction").get("redacts").toString());
        sync();
        ChatEventEntity stored = session.getDatabase().dao().findSession(roomId, message);
        assertNotNull(stored.redactedByEventId);
        assertEquals("{}", stored.contentJson);
    }

    private Object toggle(String eventId, String emoji) {
        return await(cont -> session.toggleReaction(roomId, eventId, emoji, (kotlin.coroutines.Continuation) cont));
    }

    private void sync() {
        Object result = await(cont -> session.syncOnce((kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(result), result instanceof ResultError);
    }

    private String send(String token, String text) {
        Object result = await(cont -> client.sendMessage(token, roomId, "t-" + text, "{\"msgtype\":\"m.text\",\"body\":\"" + text + "\"}", (kotlin.coroutines.Continuation) cont));
        return (String) ((ResultError) result).value;
    }

    // The newest event of the type in Bob's view of the room's history.
    private JsonObject lastOfType(String type) {
        Request request = new Request.Builder()
                .url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/rooms").addPathSegment(roomId)
                        .addPathSegment("messages").addQueryParameter("dir", "b").addQueryParameter("limit", "50").build())
                .header("Authorization", "Bearer " + bob).build();
        try (okhttp3.Response response = client.httpClient.newCall(request).execute()) {
            JsonArray chunk = (JsonArray) ((JsonObject) JsonConfig.json.parseToJsonElement(response.body().string())).get("chunk");
            for (JsonElement event : chunk) {
                if (("\"" + type + "\"").equals(((JsonObject) event).get("type").toString())) {
                    return (JsonObject) event;
                }
            }
            throw new AssertionError("no " + type);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private String post(String token, String endpoint, String json) {
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(token, endpoint, json)).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

}
