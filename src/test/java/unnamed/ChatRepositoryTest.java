/*
 * Runs ChatRepository's sync against a StubServer started on a free port, writing into a Room
 * database built with the same migrations as the engine. Ann is the syncing user, and Bob drives
 * the room from the server side. start() passes the server address through the miledex.server
 * system property, creates the client, registers both accounts and keeps Ann's stored session and
 * Bob's access token. stop() closes these in reverse order. Helpers create a named room as Bob,
 * have Ann join, send Bob's texts, and read stored message bodies back across timeline stretches,
 * while onRoomList counts how often the repository invokes its room-list callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import android.content.Context;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Request;

import org.junit.After;
import org.miledex.android.AppDriver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.engine.storage.MileDexDatabase;
import org.miledex.stubs.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The sync job: ChatRepository against the local server, applied to a real Room database.
@RunWith(RobolectricTestRunner.class)
public class ChatRepositoryTest {
    private StubServer server;
    private MatrixClient client;
    private MileDexDatabase database;
    private ChatRepository repository;
    private StoredSessionRecord ann;
    private String bob;
    /**
     * Incremented by the callback from onRoomList; the first test expects exactly one call after
     * its first sync.
     */
    private int roomListCalls;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick any free port, and baseUrl() reports the one it got.
        server = StubServer.start(0);
        // The property is set before the client is created and cleared in stop(), so the address
        // does not carry over into later tests.
        System.setProperty("miledex.server", server.baseUrl());
        client = new MatrixClient();
        Context context = RuntimeEnvironment.getApplication();
        // Uses a different file name from the database test, so the two suites never open each
        // other's file.
        database = Room.databaseBuilder(context, MileDexDatabase.class, "miledex-sync-test.db")
                .addMigrations(
                        MileDexDatabase.MIGRATION_1_2, MileDexDatabase.MIGRATION_2_3,
                        MileDexDatabase.MIGRATION_3_4, MileDexDatabase.MIGRATION_4_5,
                        MileDexDatabase.MIGRATION_5_6, MileDexDatabase.MIGRATION_6_7,
                        MileDexDatabase.MIGRATION_7_8, MileDexDatabase.MIGRATION_8_9)
                .allowMainThreadQueries()
                .build();
        repository = new ChatRepository(database, client, new Clock());
        server.addAccount("ann", "password1");
        server.addAccount("bob", "password2");
        ServerLoginError login = login("ann", "password1");
        // Ann's session is kept as a full stored record because sync and longPoll take one, while
        // Bob below is kept only as a token, which is all his calls pass.
        ann = new StoredSessionRecord(login.accessToken, login.userId, "ann", login.deviceId, null, null, null);
        bob = login("bob", "password2").accessToken;
    }

    @After
    public void stop() {
        database.close();
        client.close();
        server.stop();
        System.clearProperty("miledex.server");
    }

    @Test
    public void syncStoresTheChatItsMembersAndMessages() {
        String roomId = roomWithAnn();
        send(roomId, "t1", "hello ann");

        // The result is compared by value with a Success wrapping Unit, so any Failure shows up in
        // the assertion message.
        assertEquals(new Success(Unit.INSTANCE), sync(5000L));
        ChatEntity chat = repository.getDao().findByKey(roomId);
        assertEquals("join", chat.membership);
        assertEquals("Hikers", chat.displayTitle);
        assertEquals("GROUP", chat.kind);
        // Two joined members: Bob, who created the room, and Ann, who joined.
        assertEquals(Integer.valueOf(2), chat.joinedMemberCount);
        assertEquals("hello ann", chat.newestItemBody);
        assertEquals("join", repository.getDao().findSessionByName(roomId, "@bob:localhost").membership);
        assertTrue(bodies(roomId).contains("hello ann"));
        // One call for one sync with a new room in it.
        assertEquals(1, roomListCalls);

        // The next sync starts from the stored next batch and carries only the new message.
        send(roomId, "t2", "second");
        assertEquals(new Success(Unit.INSTANCE), await(cont -> repository.longPoll(ann, onRoomList(), (kotlin.coroutines.Continuation) cont)));
        assertEquals(List.of("hello ann", "second"), bodies(roomId));
        assertEquals("second", repository.getDao().findByKey(roomId).newestItemBody);
    }

    @Test
    public void catchUpFillsTheGapALimitedSyncLeft() {
        String roomId = roomWithAnn();
        send(roomId, "t0", "before");
        // The first sync stores "before" in stretch 0, so the later limited sync has to open a
        // second stretch.
        sync(5000L);
        // 35 messages against a limit of 30: m1 to m5 are left on the server after the second
        // sync.
        for (int i = 1; i <= 35; i++) {
            send(roomId, "t" + i, "m" + i);
        }
        sync(5000L);
        // The filter keeps 30 events of the timeline: m6..m35 sit in a new stretch with a hole.
        TimelineStretchEntity gap = repository.getDao().findTask(roomId);
        // Order 1 is the second stretch, after stretch 0 from the first sync.
        assertEquals(1, gap.stretchOrder);
        assertFalse(gap.isHoleClosed);
        // roomsNeedingCatchUp returns the rooms whose newest stretch still has an open hole.
        assertEquals(List.of(roomId), repository.roomsNeedingCatchUp());
        assertFalse(bodies(roomId).contains("m5"));

        // catchUpRooms pages backwards through the hole until it reaches the events already stored
        // and marks the hole closed.
        await(cont -> repository.catchUpRooms((kotlin.coroutines.Continuation) cont));
        assertTrue(repository.getDao().findTask(roomId).isHoleClosed);
        assertTrue(repository.roomsNeedingCatchUp().isEmpty());
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 35; i++) {
            expected.add("m" + i);
        }
        List<String> stored = bodies(roomId);
        // 36 bodies are "before" plus m1 to m35. The last 35, in order, show that the gap was
        // filled with no duplicates and no reordering.
        assertEquals(expected, stored.subList(stored.size() - 35, stored.size()));
        assertEquals(36, stored.size());
    }

    @Test
    public void catchUpPagesBackUntilTheUnreadMessagesAreInAndNoFurther() {
        String roomId = roomWithAnn();
        for (int i = 1; i <= 40; i++) {
            send(roomId, "o" + i, "old" + i);
        }
        // Ann's own message: the 70 after it are unread.
        assertTrue(await(cont -> client.sendMessage(ann.accessToken, roomId, "a1", "{\"msgtype\":\"m.text\",\"body\":\"mine\"}", (kotlin.coroutines.Continuation) cont)) instanceof Success);
        for (int i = 1; i <= 70; i++) {
            send(roomId, "n" + i, "new" + i);
        }
        sync(5000L);
        // Exactly the 70 messages after Ann's own message.
        assertEquals(70, repository.getDao().findByKey(roomId).unreadCount);

        // Two pages bring them in; the older history stays on the server, and the chat is not named again.
        await(cont -> repository.catchUpRooms((kotlin.coroutines.Continuation) cont));
        List<String> stored = bodies(roomId);
        assertTrue(stored.contains("new1"));
        assertFalse(stored.contains("old1"));
        // The stretch keeps its hole, so the empty list below shows the room leaves catch-up once
        // its unread messages are stored, not only once the hole closes.
        assertFalse(repository.getDao().findTask(roomId).isHoleClosed);
        assertTrue(repository.roomsNeedingCatchUp().isEmpty());
    }

    @Test
    public void anInviteIsStoredUntilItIsJoined() {
        // The first sync runs before the room exists, so the invite arrives in a later,
        // incremental sync.
        sync(5000L);
        String roomId = createRoom();
        assertTrue(await(cont -> client.inviteUser(bob, roomId, ann.userId, (kotlin.coroutines.Continuation) cont)) instanceof Success);
        sync(5000L);
        // findAttachment(roomId) returns the stored invitation, with its inviter, group name and
        // kind taken from the invite.
        InvitationEntity invite = repository.getDao().findAttachment(roomId);
        assertEquals("@bob:localhost", invite.inviterUserId);
        assertEquals("Hikers", invite.groupName);
        assertEquals("GROUP", invite.kind);

        join(roomId);
        sync(5000L);
        // After joining and syncing, the invitation row is gone and the chat row has membership
        // "join".
        assertEquals(null, repository.getDao().findAttachment(roomId));
        assertEquals("join", repository.getDao().findByKey(roomId).membership);
    }

    @Test
    public void aRevokedTokenGivesUnauthorized() {
        sync(5000L);
        // After the server drops Ann's tokens, the next sync must return
        // Failure(UnauthorizedError) instead of throwing.
        server.revokeTokens("ann");
        assertEquals(new Failure(UnauthorizedError.INSTANCE), sync(5000L));
    }

    // Bob makes a named room, invites Ann, and she joins.
    private String roomWithAnn() {
        String roomId = createRoom();
        assertTrue(await(cont -> client.inviteUser(bob, roomId, ann.userId, (kotlin.coroutines.Continuation) cont)) instanceof Success);
        join(roomId);
        return roomId;
    }

    private String createRoom() {
        // A raw POST through the client's OkHttp instance with Bob's token; the room is named
        // Hikers, which the tests later expect as its title.
        Request request = client.buildPostRequest(bob, "createRoom", "{\"name\":\"Hikers\",\"preset\":\"private_chat\"}");
        String roomId;
        // The response is closed by try-with-resources. An IOException becomes an AssertionError,
        // so the helpers need no throws clause.
        try (okhttp3.Response response = client.httpClient.newCall(request).execute()) {
            roomId = kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                    JsonConfig.json.parseToJsonElement(response.body().string())).get("room_id")).getContent();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return roomId;
    }

    private void join(String roomId) {
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(ann.accessToken, "join/" + roomId, "{}")).execute()) {
            // The join has to return HTTP 200; any other code fails the test at this point, not
            // later during sync.
            assertEquals(200, response.code());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private void send(String roomId, String txnId, String body) {
        // The body is pasted into the JSON as is, so the texts sent through this helper hold only
        // letters, digits and spaces.
        Object sent = await(cont -> client.sendMessage(bob, roomId, txnId, "{\"msgtype\":\"m.text\",\"body\":\"" + body + "\"}", (kotlin.coroutines.Continuation) cont));
        // The message shows the actual result when it is not a Success.
        assertTrue(String.valueOf(sent), sent instanceof Success);
    }

    private Object sync(Long timeoutMs) {
        return await(cont -> repository.sync(ann, timeoutMs, onRoomList(), (kotlin.coroutines.Continuation) cont));
    }

    private Function1 onRoomList() {
        // Ignores its argument and returns Unit, as the Kotlin callback expects.
        return cont -> {
            roomListCalls++;
            return Unit.INSTANCE;
        };
    }

    // The bodies of the chat's stored messages, oldest first across its stretches.
    private List<String> bodies(String roomId) {
        List<String> out = new ArrayList<>();
        // findTask returns the room's newest stretch, which sets the last order to read. The room
        // needs at least one stored stretch, or the loop throws on null.
        TimelineStretchEntity latest = repository.getDao().findTask(roomId);
        for (int order = 0; order <= latest.stretchOrder; order++) {
            // Lists one stretch's events. Only m.room.message events with a string body are kept,
            // so member and state events are skipped.
            for (Object item : repository.getDao().listByTypeAndName(order, roomId)) {
                ChatEventEntity event = (ChatEventEntity) item;
                String body = Json.getStringOrNull(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                        JsonConfig.json.parseToJsonElement(event.contentJson)), "body");
                if ("m.room.message".equals(event.type) && body != null) {
                    out.add(body);
                }
            }
        }
        return out;
    }

    private ServerLoginError login(String username, String password) {
        // AppDriver.serverLogin returns null when the login fails, and assertNotNull stops the
        // setup there.
        ServerLoginError login = AppDriver.serverLogin(client, username, password);
        assertNotNull(login);
        return login;
    }

}
