/*
 * Runs DataStoreHandle's outgoing queue over an in-memory Room database against a fresh local
 * server. The tests insert ChatEntity and PendingOutgoingMessageEntity rows through
 * MediaAssetRepository, build a handle whose callbacks are plain lambdas, and then either start it
 * with resumeSyncs or call processPending directly. They then check each row's status, the events
 * the server holds, and the chats reported through the change callback. The last test runs
 * RoomEventTask in a transaction to check what composing a text stores.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.StateFlowKt;


import org.junit.After;
import org.miledex.android.AppDriver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.engine.storage.MileDexDatabase;
import org.miledex.stubs.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The outgoing queue: DataStoreHandle sends a chat's PENDING rows against the local server.
@RunWith(RobolectricTestRunner.class)
public class OutgoingQueueTest {
    private StubServer server;
    private MatrixClient client;
    private MileDexDatabase database;
    private MediaAssetRepository dao;
    /**
     * Filled by the chat-change callback in sender, so a test can check which chats were reported
     * and how often.
     */
    private final List<String> changedChats = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        client = new MatrixClient();
        // Main-thread queries are allowed because the tests call the DAO directly on the test
        // thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MileDexDatabase.class)
                .allowMainThreadQueries().build();
        dao = new MediaAssetRepository(database);
    }

    @After
    public void stop() {
        database.close();
        client.close();
        server.stop();
        System.clearProperty("miledex.server");
    }

    private StoredSessionRecord login(String username) {
        server.addAccount(username, "password1");
        ServerLoginError login = AppDriver.serverLogin(client, username, "password1");
        // The session record holds only the token, the user id and the name; its other fields are
        // null.
        return new StoredSessionRecord(login.accessToken, login.userId, username, null, null);
    }

    private String createRoom(StoredSessionRecord owner) throws Exception {
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(owner.accessToken, "createRoom", "{\"name\":\"Hikers\"}")).execute()) {
            return kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                    JsonConfig.json.parseToJsonElement(response.body().string())).get("room_id")).getContent();
        }
    }

    // The chat is stored as joined, as the sync leaves it, and one text is queued in it.
    private void queue(String chatId, String membership, String localId, String text) {
        // Only the id, kind, membership and the repeated chat id are set. The membership stored
        // here decides whether the queue may send at all.
        dao.saveFileRecord(new ChatEntity(chatId, "GROUP", membership, null, null, null, null, null, null, null, null, null,
                false, 0, 0, false, null, chatId, null, null, null, null, null, null, null, null, null));
        // The row gets order 1 and transaction id "ql-" plus its local id, with no reply target.
        dao.insertRecord(new PendingOutgoingMessageEntity(localId, chatId, "ql-" + localId, text, "PENDING", 1L, null, null, null, 0x600));
    }

    private DataStoreHandle sender(StoredSessionRecord session) {
        // A fresh Job gives every handle its own scope, so jobs started in one test do not touch
        // another.
        kotlinx.coroutines.CoroutineScope scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null));
        // The connectivity flow is fixed at WIFI. The session supplier always returns the given
        // record, and the change callback records the chat id.
        return new DataStoreHandle(scope, JobKt.Job(null), StateFlowKt.MutableStateFlow(ConnectivityState.WIFI), database, dao, client, null,
                () -> session, () -> true, () -> false,
                userId -> Unit.INSTANCE, chatId -> { changedChats.add(chatId); return Unit.INSTANCE; },
                (userId, chatId) -> Unit.INSTANCE, (s, job, cont) -> Unit.INSTANCE);
    }

    @Test
    public void aQueuedTextIsSentAndConfirmedWithTheServersEventId() throws Exception {
        StoredSessionRecord ann = login("ann");
        String roomId = createRoom(ann);
        queue(roomId, "join", "m1", "hello hikers");
        // m2 comes second in order and replies to "$earlier". The assertions below check that
        // reference on the server.
        dao.insertRecord(new PendingOutgoingMessageEntity("m2", roomId, "ql-m2", "a reply", "PENDING", 2L, "$earlier", null, null, 0x600));
        // As after a sync: one sender is started for each chat with pending rows.
        DataStoreHandle sender = sender(ann);
        // resumeSyncs starts a job for each chat with pending rows, and that job is looked up by
        // room id and joined so the queue has drained before anything is checked.
        sender.resumeSyncs();
        kotlinx.coroutines.Job job = sender.getJobs().get(roomId);
        await(cont -> job.join((Continuation) cont));

        PendingOutgoingMessageEntity row = dao.findItemByPath(roomId, "m1");
        assertEquals("CONFIRMED", row.status);
        MatrixMessagesResponse page = (MatrixMessagesResponse) ((Success) await(cont -> client.getMessages(ann.accessToken, roomId, null, null, (Continuation) cont))).value;
        // Newest first: the reply, then the first text, sent in queue order.
        MatrixRawEvent reply = (MatrixRawEvent) page.chunk.get(0);
        MatrixRawEvent sent = (MatrixRawEvent) page.chunk.get(1);
        assertEquals(row.serverEventId, sent.eventId);
        assertEquals(dao.findItemByPath(roomId, "m2").serverEventId, reply.eventId);
        assertEquals("{\"msgtype\":\"m.text\",\"body\":\"hello hikers\"}", sent.content.toString());
        assertEquals("{\"event_id\":\"$earlier\"}", String.valueOf(
                kotlinx.serialization.json.JsonElementKt.getJsonObject(reply.content.get("m.relates_to")).get("m.in_reply_to")));
        // The chat is told once, when its queue has drained.
        assertEquals(List.of(roomId), changedChats);
    }

    @Test
    public void aForbiddenSendFailsTheRowAndTheQueueGoesOn() throws Exception {
        StoredSessionRecord ann = login("ann");
        // bob owns the room, so ann's sends are refused even though her stored chat says joined.
        String roomId = createRoom(login("bob"));
        // Stored as joined, but on the server ann is no member: 403 M_FORBIDDEN, a client error.
        queue(roomId, "join", "m1", "first");
        dao.insertRecord(new PendingOutgoingMessageEntity("m2", roomId, "ql-m2", "second", "PENDING", 2L, null, null, null, 0x600));
        // processPending is awaited directly, without starting a job.
        await(cont -> sender(ann).processPending(roomId, (Continuation) cont));

        assertEquals("FAILED", dao.findItemByPath(roomId, "m1").status);
        assertEquals("FAILED", dao.findItemByPath(roomId, "m2").status);
        // m2 is FAILED as well, so a client error on one row does not stop the queue, and no row
        // is left pending.
        assertEquals(null, dao.getPendingEvent(roomId));
    }

    @Test
    public void aChatNoLongerJoinedFailsItsQueueWithoutSending() throws Exception {
        StoredSessionRecord ann = login("ann");
        String roomId = createRoom(ann);
        // Stored as left, although on the server ann owns the room and could post.
        queue(roomId, "leave", "m1", "hello");
        await(cont -> sender(ann).processPending(roomId, (Continuation) cont));

        assertEquals("FAILED", dao.findItemByPath(roomId, "m1").status);
        MatrixMessagesResponse page = (MatrixMessagesResponse) ((Success) await(cont -> client.getMessages(ann.accessToken, roomId, null, null, (Continuation) cont))).value;
        // No message event on the server shows that nothing was sent.
        for (Object event : page.chunk) {
            assertTrue(!"m.room.message".equals(((MatrixRawEvent) event).type));
        }
    }

    // What the composer's send stores (RoomEventTask kind 1): a PENDING row in a joined chat, with
    // the chat's draft dropped; a reply target the chat does not hold stores nothing; a chat that
    // is not joined gets a FAILED row.
    @Test
    public void aComposedTextIsStoredPendingAndItsDraftDropped() throws Exception {
        StoredSessionRecord ann = login("ann");
        String roomId = createRoom(ann);
        // The earlier row also stores the chat as joined, which the composed send needs.
        queue(roomId, "join", "m0", "earlier");
        dao.saveBlob(new ChatDraftEntity(roomId, "hello", 1L, null));
        DataStoreHandle sender = sender(ann);
        // The Ref holders receive the task's results: the status it chose and whether a row was
        // stored.
        kotlin.jvm.internal.Ref.ObjectRef state = new kotlin.jvm.internal.Ref.ObjectRef();
        kotlin.jvm.internal.Ref.BooleanRef done = new kotlin.jvm.internal.Ref.BooleanRef();
        // runInTransaction runs the task on this thread, so its results can be read right after.
        database.runInTransaction(new RoomEventTask(sender, ann, null, roomId, state, "m1", "ql-m1", "hello", 5L, done));
        assertTrue(done.element);
        assertEquals("PENDING", state.element);
        PendingOutgoingMessageEntity row = dao.findItemByPath(roomId, "m1");
        assertEquals("hello", row.body);
        assertEquals("ql-m1", row.txnId);
        assertEquals("TEXT", row.messageKind);
        // Storing the text dropped the chat's draft.
        assertEquals(null, dao.findRecord(roomId));

        kotlin.jvm.internal.Ref.BooleanRef replied = new kotlin.jvm.internal.Ref.BooleanRef();
        // "$unknown" is no event the chat holds, so nothing is stored and the flag stays false.
        database.runInTransaction(new RoomEventTask(sender, ann, "$unknown", roomId, state, "m2", "ql-m2", "re", 6L, replied));
        assertEquals(false, replied.element);
        assertEquals(null, dao.findItemByPath(roomId, "m2"));

        // The chat is not in the database, so the row is stored FAILED.
        database.runInTransaction(new RoomEventTask(sender, ann, null, "!gone:local", state, "m3", "ql-m3", "hi", 7L, done));
        assertEquals("FAILED", state.element);
    }
}
