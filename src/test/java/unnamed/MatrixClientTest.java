/*
 * Exercises MatrixClient against a fresh local StubServer for each test, awaiting its suspend
 * functions from plain Java the way the app's coroutines call them. The value helper turns every
 * Success into its payload and fails on anything else. register and login reproduce the request
 * flows Session uses, and the tests chain them: an account is logged in first, and its token is
 * then used for media, send, redact and sync calls. Rooms and joins are made with raw POSTs built
 * by the client's own request builder.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.miledex.stubs.StubServer;

// MatrixClient against the local server, called as the app's suspend functions call it.
public class MatrixClientTest {
    /**
     * Holds the photo and its downloaded copies, and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private MatrixClient client;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; baseUrl reports the one chosen.
        server = StubServer.start(0);
        // The property is set before the client is built and cleared only after the client is
        // closed and the server stopped.
        System.setProperty("miledex.server", server.baseUrl());
        client = new MatrixClient();
    }

    @After
    public void stop() {
        client.close();
        server.stop();
        System.clearProperty("miledex.server");
    }

    /**
     * The result text becomes the assertion message, so a failure shows what came back instead of
     * the Success wrapper.
     */
    private static Object value(Object result) {
        assertTrue(String.valueOf(result), result instanceof Success);
        return ((Success) result).value;
    }

    // The two rounds Session.register makes: without a session, then with the server's session.
    private Object register(String username, String inviteCode) {
        Object first = value(await(cont -> client.register(username, "password1", inviteCode, null, (kotlin.coroutines.Continuation) cont)));
        // Any first answer other than a token request, such as a finished registration or an error
        // result, is returned without a second round.
        if (!(first instanceof RegistrationTokenRequired)) {
            return first;
        }
        String session = ((RegistrationTokenRequired) first).session;
        return value(await(cont -> client.register(username, "password1", inviteCode, session, (kotlin.coroutines.Continuation) cont)));
    }

    // The login request Session.login builds, decoded by the login parser.
    private Object login(String username, String password) {
        // Uses the same serializer and body types as the app, so the test sends exactly the JSON
        // the app would send.
        String body = JsonConfig.json.encodeToString(LoginRequestBody.Companion.serializer(),
                new LoginRequestBody(new LoginIdentifierPayload(username), password));
        Request request = new Request.Builder()
                .url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/login").build())
                .method("POST", KotlinUtils.toRequestBody(body, MatrixClient.JSON_MEDIA_TYPE))
                .header("Accept", "application/json")
                .build();
        // The response goes through the client's own ResponseParser, so the test checks the parsed
        // result type and not raw JSON.
        return value(await(cont -> client.executeRequest(request, new ResponseParser(client, (byte) 0), (kotlin.coroutines.Continuation) cont)));
    }

    @Test
    public void registersWithAnInviteCodeOnly() {
        // Only a registered token opens registration. A wrong code gives RegistrationForbidden,
        // and reusing the name with a valid code gives UserInUse.
        server.addRegistrationToken("HIKE-2026");
        RegisterSuccess created = (RegisterSuccess) register("ann", "HIKE-2026");
        assertEquals("@ann:localhost", created.userId);
        assertTrue(register("bob", "WRONG") instanceof RegistrationForbidden);
        assertTrue(register("ann", "HIKE-2026") instanceof UserInUse);
    }

    @Test
    public void logsInWithTheRightPasswordOnly() {
        server.addAccount("ann", "password1");
        // A correct password is parsed into ServerLoginError, which carries the user id and access
        // token; a wrong one gives LoginForbidden.
        ServerLoginError session = (ServerLoginError) login("ann", "password1");
        assertEquals("@ann:localhost", session.userId);
        assertTrue(session.accessToken.length() > 0);
        assertTrue(login("ann", "wrong-password") instanceof LoginForbidden);
    }

    @Test
    public void uploadsAndDownloadsMedia() throws Exception {
        server.addAccount("ann", "password1");
        String token = ((ServerLoginError) login("ann", "password1")).accessToken;
        File photo = folder.newFile("photo.jpg");
        // A 20000-byte file makes the round trip more than a trivial payload.
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) {
            // The product is truncated to a byte, so values wrap around: for example, i = 9 gives
            // 279, which is stored as 23. This makes the content vary across the file.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(photo.toPath(), bytes);
        String mxc = (String) value(await(cont -> client.uploadMedia(token, "photo.jpg", "image/jpeg", photo, (kotlin.coroutines.Continuation) cont)));
        // The media id is on the server named localhost, the same name that appears in the user
        // ids.
        assertTrue(mxc, mxc.startsWith("mxc://localhost/"));
        File copy = new File(folder.getRoot(), "copy.jpg");
        // Mask 0x30: the full file, not a thumbnail, with no progress callback.
        Object downloaded = await(cont -> MatrixClient.fetchMedia(client, token, mxc, copy, null, null, (kotlin.coroutines.Continuation) cont, 0x30));
        assertTrue(String.valueOf(downloaded), downloaded instanceof DownloadSuccess);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // A limit below the file's size stops the download and leaves no file.
        File tooBig = new File(folder.getRoot(), "big.jpg");
        // A 100-byte limit is far below the 20000-byte file, so the fetch ends as
        // SizeExceededResult.
        assertTrue(await(cont -> MatrixClient.fetchMedia(client, token, mxc, tooBig, 100L, null, (kotlin.coroutines.Continuation) cont, 0x30)) instanceof SizeExceededResult);
        assertTrue(!tooBig.exists());
    }

    @Test
    public void sendsAndRedactsAMessage() {
        server.addAccount("ann", "password1");
        String token = ((ServerLoginError) login("ann", "password1")).accessToken;
        String roomId = createRoom(token);
        String eventId = (String) value(await(cont -> client.sendMessage(token, roomId, "txn1", "{\"msgtype\":\"m.text\",\"body\":\"hello\"}", (kotlin.coroutines.Continuation) cont)));
        // The same transaction id gives the same event.
        assertEquals(eventId, value(await(cont -> client.sendMessage(token, roomId, "txn1", "{\"msgtype\":\"m.text\",\"body\":\"hello\"}", (kotlin.coroutines.Continuation) cont))));
        // The redaction is an event of its own, with its own id starting with "$".
        String redaction = (String) value(await(cont -> client.redactEvent(token, roomId, eventId, "ql_redact_1", (kotlin.coroutines.Continuation) cont)));
        assertTrue(redaction.startsWith("$"));
        assertNotEquals(eventId, redaction);
    }

    @Test
    public void syncReturnsARoomAndTheMessagesAnotherAccountSent() {
        server.addAccount("ann", "password1");
        server.addAccount("bob", "password2");
        ServerLoginError ann = (ServerLoginError) login("ann", "password1");
        String bob = ((ServerLoginError) login("bob", "password2")).accessToken;
        String roomId = createRoom(bob);
        value(await(cont -> client.inviteUser(bob, roomId, ann.userId, (kotlin.coroutines.Continuation) cont)));
        // ann joins through the raw post helper, which does not check the status code.
        post(ann.accessToken, "join/" + roomId);
        value(await(cont -> client.sendMessage(bob, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"hello ann\"}", (kotlin.coroutines.Continuation) cont)));

        String filterId = (String) value(await(cont -> client.createFilter(ann.accessToken, ann.userId, "{}", (kotlin.coroutines.Continuation) cont)));
        // With no since token this is an initial sync, so it holds the room's timeline up to bob's
        // first message.
        MatrixSyncResponse first = (MatrixSyncResponse) value(await(cont -> client.sync(ann.accessToken, filterId, null, null, (kotlin.coroutines.Continuation) cont)));
        MatrixRawEvent hello = lastMessage(first, roomId);
        assertEquals("@bob:localhost", hello.sender);
        assertEquals("hello ann", kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(hello.content.get("body")).getContent());

        // An incremental sync carries only what came after its since token.
        value(await(cont -> client.sendMessage(bob, roomId, "t2", "{\"msgtype\":\"m.text\",\"body\":\"second\"}", (kotlin.coroutines.Continuation) cont)));
        // Passing first.nextBatch with a 5000 ms timeout makes the call return once the new
        // message exists. Its timeline then holds only that one event.
        MatrixSyncResponse next = (MatrixSyncResponse) value(await(cont -> client.sync(ann.accessToken, filterId, first.nextBatch, 5000L, (kotlin.coroutines.Continuation) cont)));
        assertNotEquals(first.nextBatch, next.nextBatch);
        assertEquals(1, ((MatrixJoinedRoomSync) next.rooms.join.get(roomId)).timeline.events.size());
        assertEquals("second", kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(lastMessage(next, roomId).content.get("body")).getContent());
    }

    /**
     * Returns the last m.room.message in the room's joined timeline, or null if there is none. The
     * room must be present under join.
     */
    private static MatrixRawEvent lastMessage(MatrixSyncResponse sync, String roomId) {
        MatrixRawEvent found = null;
        for (Object event : ((MatrixJoinedRoomSync) sync.rooms.join.get(roomId)).timeline.events) {
            if ("m.room.message".equals(((MatrixRawEvent) event).type)) {
                found = (MatrixRawEvent) event;
            }
        }
        return found;
    }

    /**
     * Unlike HikersRoom.post, checks no status code and returns the body whatever the response
     * was.
     */
    private String post(String token, String endpoint) {
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(token, endpoint, "{}")).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the room_id field of the createRoom response, which is a private chat named Hikers.
     */
    private String createRoom(String token) {
        Request request = client.buildPostRequest(token, "createRoom", "{\"name\":\"Hikers\",\"preset\":\"private_chat\"}");
        try (okhttp3.Response response = client.httpClient.newCall(request).execute()) {
            String text = response.body().string();
            return kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(
                    kotlinx.serialization.json.JsonElementKt.getJsonObject(JsonConfig.json.parseToJsonElement(text)).get("room_id")).getContent();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
