package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.MileDexApplication;
import org.miledex.stubs.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The open chat's timeline (CH1) and its draft (CH2) through the engine: Session.openRoom,
// rebuildTimeline, onTimelineScrolled, saveDraft and closeRoomInternal.
@RunWith(RobolectricTestRunner.class)
public class ChatTimelineTest {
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
    public void openingAChatShowsItsMessagesWithADateRowAndTheHeader() {
        send(bob, "hello ann");
        send(session.getSession().accessToken, "hi bob");
        sync();
        ChatSummary chat = session.openRoom(roomId).getValue();
        assertNotNull(chat);
        assertEquals("Hikers", chat.title);
        assertEquals(ChatType.GROUP, chat.type);
        assertTrue(chat.joined);
        assertTrue(chat.permissions.maySendMessage);
        List<ChatMessage> messages = messages(chat);
        assertEquals(2, messages.size());
        assertEquals(new TextBody("hello ann"), messages.get(0).content);
        assertFalse(messages.get(0).outgoing);
        assertTrue(messages.get(1).outgoing);
        assertEquals(DeliveryStatus.SENT, messages.get(1).status);
        // All of it happened today: one day row, ahead of the first row.
        assertTrue(chat.items.get(0) instanceof DateSeparator);
        int days = 0;
        for (TimelineItemBase item : chat.items) {
            if (item instanceof DateSeparator) days++;
        }
        assertEquals(1, days);
    }

    @Test
    public void aMessageArrivingWhileScrolledUpCountsBelowAndReachingTheBottomClearsIt() {
        send(bob, "one");
        sync();
        session.openRoom(roomId);
        session.onTimelineScrolled(roomId, true, false);
        send(bob, "two");
        sync();
        ChatSummary chat = session.getTimelineState().getValue();
        assertEquals(2, messages(chat).size());
        assertEquals(1, chat.unreadCount);
        session.onTimelineScrolled(roomId, true, true);
        assertEquals(0, session.getTimelineState().getValue().unreadCount);
    }

    @Test
    public void theDraftIsKeptWithItsReplyTargetAndAnEmptyOneIsDropped() {
        String message = send(bob, "question");
        sync();
        session.openRoom(roomId);
        session.setDraftReply(roomId, message);
        session.saveDraft(roomId, "answer");
        ChatDraftEntity draft = session.getDatabase().dao().findRecord(roomId);
        assertEquals("answer", draft.draftText);
        assertEquals(message, draft.replyToEventId);
        session.setDraftReply(roomId, null);
        session.saveDraft(roomId, "");
        assertNull(session.getDatabase().dao().findRecord(roomId));
    }

    @Test
    public void closingTheChatDropsItsState() {
        sync();
        session.openRoom(roomId);
        assertNotNull(session.getTimelineState().getValue());
        session.closeRoomInternal(roomId, session.getRepository());
        assertNull(session.getTimelineState().getValue());
        assertNull(session.getOpenRoomId());
    }

    private static List<ChatMessage> messages(ChatSummary chat) {
        List<ChatMessage> list = new ArrayList<>();
        for (TimelineItemBase item : chat.items) {
            if (item instanceof ChatMessage) list.add((ChatMessage) item);
        }
        return list;
    }

    private void sync() {
        Object result = await(cont -> session.syncOnce((kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(result), result instanceof ResultError);
    }

    private String send(String token, String text) {
        Object result = await(cont -> client.sendMessage(token, roomId, "t-" + text, "{\"msgtype\":\"m.text\",\"body\":\"" + text + "\"}", (kotlin.coroutines.Continuation) cont));
        return (String) ((ResultError) result).value;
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
