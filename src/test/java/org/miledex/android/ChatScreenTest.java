package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatActivity;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.Continuation;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import okhttp3.Request;
import unnamed.JsonConfig;
import unnamed.KotlinUtils;
import unnamed.LoginIdentifierPayload;
import unnamed.LoginRequestBody;
import unnamed.MatrixClient;
import unnamed.MatrixJoinedMembersResponse;
import unnamed.MatrixMessagesResponse;
import unnamed.MatrixRawEvent;
import unnamed.ResponseParser;
import unnamed.ResultError;
import unnamed.ServerLoginError;

// The chat screen from the chat list: a typed text goes to the server, and another member's text shows;
// a message's long-press sheet replies to it or deletes it.
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private AppDriver driver;
    private MatrixClient client;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
        driver.server.addAccount("bob", "password1");
        driver.allowNotifications();
        client = new MatrixClient();
    }

    @After
    public void stop() {
        driver.close();
    }

    private ServerLoginError token(String username) {
        String body = JsonConfig.json.encodeToString(LoginRequestBody.Companion.serializer(),
                new LoginRequestBody(new LoginIdentifierPayload(username), "password1"));
        Request request = new Request.Builder()
                .url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/login").build())
                .method("POST", KotlinUtils.toRequestBody(body, MatrixClient.JSON_MEDIA_TYPE))
                .build();
        return (ServerLoginError) ((ResultError) await(cont -> client.executeRequest(
                request, new ResponseParser(client, (byte) 0), (Continuation) cont))).value;
    }

    private String post(String token, String endpoint, String json) throws Exception {
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(token, endpoint, json)).execute()) {
            return response.body().string();
        }
    }

    private boolean serverHas(String token, String roomId, String text) {
        return serverEvent(token, roomId, text) != null;
    }

    /** The room's newest m.room.message on the server whose content holds the text, or null. */
    private MatrixRawEvent serverEvent(String token, String roomId, String text) {
        MatrixMessagesResponse page = (MatrixMessagesResponse) ((ResultError) await(cont -> client.getMessages(token, roomId, null, null, (Continuation) cont))).value;
        for (Object event : page.chunk) {
            MatrixRawEvent raw = (MatrixRawEvent) event;
            if ("m.room.message".equals(raw.type) && raw.content != null && raw.content.toString().contains(text)) return raw;
        }
        return null;
    }

    private MatrixRawEvent serverEventById(String token, String roomId, String eventId) {
        MatrixMessagesResponse page = (MatrixMessagesResponse) ((ResultError) await(cont -> client.getMessages(token, roomId, null, null, (Continuation) cont))).value;
        for (Object event : page.chunk) {
            if (eventId.equals(((MatrixRawEvent) event).eventId)) return (MatrixRawEvent) event;
        }
        return null;
    }

    /** Bob's room "Hikers" with ann joined; returns its id. */
    private String hikers(String bob, ServerLoginError ann) throws Exception {
        String created = post(bob, "createRoom", "{\"name\":\"Hikers\",\"invite\":[\"" + ann.userId + "\"]}");
        String roomId = kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                JsonConfig.json.parseToJsonElement(created)).get("room_id")).getContent();
        post(ann.accessToken, "join/" + roomId, "{}");
        return roomId;
    }

    private void openHikersAs(String username) {
        driver.earlierRun(username, "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows("Hikers"));
        driver.tap("Hikers");
        driver.waitForScreen(ChatActivity.class);
    }

    @Test
    public void anInvitationTappedInTheChatListIsAccepted() throws Exception {
        String bob = token("bob").accessToken;
        ServerLoginError ann = token("ann");
        String created = post(bob, "createRoom", "{\"name\":\"Hikers\",\"invite\":[\"" + ann.userId + "\"]}");
        String roomId = kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                JsonConfig.json.parseToJsonElement(created)).get("room_id")).getContent();

        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows("Hikers"));
        driver.tap("Hikers");
        driver.waitFor(() -> ((MatrixJoinedMembersResponse) ((ResultError) await(cont -> client.getJoinedMembers(
                bob, roomId, (Continuation) cont))).value).joined.containsKey(ann.userId));
        driver.waitFor(() -> driver.app.getSession().getDatabase().dao().findAttachment(roomId) == null);
    }

    @Test
    public void aTextTypedInAChatReachesTheServerAndAnotherMembersTextShows() throws Exception {
        String bob = token("bob").accessToken;
        ServerLoginError annLogin = token("ann");
        String roomId = hikers(bob, annLogin);
        await(cont -> client.sendMessage(bob, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"hi from bob\"}", (Continuation) cont));

        openHikersAs("ann");
        driver.waitFor(() -> driver.shows("hi from bob"));

        driver.type("chat_message_input", "hello from ann");
        driver.tap("chat_send_button");
        driver.waitFor(() -> serverHas(bob, roomId, "hello from ann"));
        assertTrue(driver.shows("hello from ann"));
    }

    @Test
    public void replyFromAMessagesSheetShowsTheReplyBarAndTheSentTextAnswersThatEvent() throws Exception {
        String bob = token("bob").accessToken;
        String roomId = hikers(bob, token("ann"));
        await(cont -> client.sendMessage(bob, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"who comes saturday\"}", (Continuation) cont));
        String asked = serverEvent(bob, roomId, "who comes saturday").eventId;

        openHikersAs("ann");
        driver.waitFor(() -> driver.shows("who comes saturday"));
        driver.longPress("who comes saturday");
        driver.tap("sheet_action_reply");
        driver.waitFor(() -> driver.shows("chat_reply_bar"));

        driver.type("chat_message_input", "me");
        driver.tap("chat_send_button");
        driver.waitFor(() -> serverHas(bob, roomId, "\"body\":\"me\""));
        JsonObject relation = (JsonObject) serverEvent(bob, roomId, "\"body\":\"me\"").content.get("m.relates_to");
        assertEquals(asked, JsonElementKt.getJsonPrimitive(
                ((JsonObject) relation.get("m.in_reply_to")).get("event_id")).getContent());
    }

    @Test
    public void deletingAnOwnMessageFromItsSheetRedactsItOnTheServer() throws Exception {
        String bob = token("bob").accessToken;
        ServerLoginError ann = token("ann");
        String roomId = hikers(bob, ann);
        await(cont -> client.sendMessage(ann.accessToken, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"wrong chat\"}", (Continuation) cont));
        String said = serverEvent(bob, roomId, "wrong chat").eventId;

        openHikersAs("ann");
        driver.waitFor(() -> driver.shows("wrong chat"));
        driver.longPress("wrong chat");
        driver.tap("sheet_action_delete_for_everyone");
        driver.tap(driver.app.getString(org.miledex.android.R.string.common_delete));
        driver.waitFor(() -> serverEventById(bob, roomId, said).unsigned != null
                && serverEventById(bob, roomId, said).unsigned.containsKey("redacted_because"));
        assertTrue(serverEventById(bob, roomId, said).content.isEmpty());
    }
}
