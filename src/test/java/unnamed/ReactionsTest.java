/*
 * Exercises reacting to and redacting messages through the session, with each suspend call driven
 * from Java by AppDriver.await, which passes in the continuation. Results are then checked by
 * reading the room's history straight from the server's /messages endpoint with Bob's token,
 * rather than from the session's database. Each test gets a fresh HikersRoom in start, and stop
 * closes it.
 */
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
import org.robolectric.RobolectricTestRunner;

// Reactions and redactions through the engine (Session.toggleReaction, Session.redactEvent),
// checked on the local server from the other account's side.
@RunWith(RobolectricTestRunner.class)
public class ReactionsTest {
    private HikersRoom room;
    private MatrixClient client;
    private Session session;
    /**
     * Used both as a Bearer token and as the first argument of room.send, so it holds Bob's access
     * token, not a user id.
     */
    private String bob;
    private String roomId;

    @Before
    public void start() throws Exception {
        room = new HikersRoom();
        client = room.client;
        session = room.session;
        bob = room.bob;
        roomId = room.roomId;
    }

    @After
    public void stop() {
        room.close();
    }

    @Test
    public void togglingAReactionSendsItAndTogglingAgainRedactsIt() {
        // room.send returns the new event's id, which the reaction must name as its event_id.
        String message = room.send(bob, "hello ann");
        room.sync();
        // Compares the exact class, so a subclass of Success would fail here.
        assertEquals(Success.class, toggle(message, "\ud83d\udc4d").getClass());
        JsonObject reaction = lastOfType("m.reaction");
        JsonObject relation = (JsonObject) ((JsonObject) reaction.get("content")).get("m.relates_to");
        // JsonElement.toString gives JSON text, so string values are compared with their quotes.
        assertEquals("\"m.annotation\"", relation.get("rel_type").toString());
        assertEquals("\"" + message + "\"", relation.get("event_id").toString());
        assertEquals("\"\ud83d\udc4d\"", relation.get("key").toString());
        assertEquals("\"@ann:localhost\"", reaction.get("sender").toString());

        // Toggling the same key on the same message a second time is expected to redact the first
        // reaction rather than add another.
        room.sync();
        assertEquals(Success.class, toggle(message, "\ud83d\udc4d").getClass());
        JsonObject redaction = lastOfType("m.room.redaction");
        assertEquals(reaction.get("event_id"), redaction.get("redacts"));
        // The reaction is still the newest m.reaction, and its unsigned block now names the
        // redaction.
        assertTrue(((JsonObject) lastOfType("m.reaction").get("unsigned")).containsKey("redacted_because"));
    }

    @Test
    public void redactingAnOwnMessageRedactsItOnTheServerAndLocally() {
        // Sent with the session's own token, so the message is Ann's own.
        String message = room.send(session.getSession().accessToken, "oops");
        room.sync();
        Object result = await(cont -> session.redactEvent(roomId, message, (kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(result), result instanceof Success);
        assertEquals("\"" + message + "\"", lastOfType("m.room.redaction").get("redacts").toString());
        room.sync();
        // After the next sync, the stored row records the redaction and its content is replaced by
        // an empty object.
        ChatEventEntity stored = session.getDatabase().dao().findSession(roomId, message);
        assertNotNull(stored.redactedByEventId);
        assertEquals("{}", stored.contentJson);
    }

    private Object toggle(String eventId, String emoji) {
        return await(cont -> session.toggleReaction(roomId, eventId, emoji, (kotlin.coroutines.Continuation) cont));
    }



    // The newest event of the type in Bob's view of the room's history.
    private JsonObject lastOfType(String type) {
        // Builds GET _matrix/client/v3/rooms/{roomId}/messages?dir=b&limit=50. addPathSegment
        // keeps the room id as one encoded segment, and dir=b returns the newest events first, so
        // the first match is the newest; an event older than 50 is not seen.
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
            // No event of the type in that page fails the test.
            throw new AssertionError("no " + type);
        } catch (java.io.IOException e) {
            // I/O failures become AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }


}
