/*
 * Drives the open-chat state of a Session built by HikersRoom against the stub server. Opening a
 * synced room yields a ChatSummary with title, kind, permissions and messages, and scroll reports
 * update the count of messages that arrived while scrolled up. Drafts are saved with their reply
 * target or dropped when empty, closing clears the timeline state, and loading older messages
 * after reopening puts the loading row first. The last test calls TimelineRules.parseContent
 * directly on hand-built events to check how audio and file contents are classified. Each test
 * gets a fresh HikersRoom in start() and closes it in stop().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The open chat's timeline (CH1) and its draft (CH2) through the engine: Session.openRoom,
// rebuildTimeline, onTimelineScrolled, saveDraft and closeRoomInternal.
@RunWith(RobolectricTestRunner.class)
public class ChatTimelineTest {
    private HikersRoom room;
    private MatrixClient client;
    private Session session;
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
    public void openingAChatShowsItsMessagesWithADateRowAndTheHeader() {
        // Bob and Ann each send one text, and a single sync brings both in.
        room.send(bob, "hello ann");
        room.send(session.getSession().accessToken, "hi bob");
        room.sync();
        // openRoom returns a state holder whose current value is the built summary.
        ChatSummary chat = session.openRoom(roomId).getValue();
        assertNotNull(chat);
        assertEquals("Hikers", chat.title);
        assertEquals(ChatType.GROUP, chat.kind);
        assertTrue(chat.isJoined);
        assertTrue(chat.permissions.maySendMessage);
        List<ChatMessage> messages = messages(chat);
        assertEquals(2, messages.size());
        assertEquals(new PlainText("hello ann"), messages.get(0).content);
        assertFalse(messages.get(0).outgoing);
        // Ann's own message comes back through the sync and is shown as outgoing with status SENT.
        assertTrue(messages.get(1).outgoing);
        assertEquals(DeliveryStatus.SENT, messages.get(1).status);
        // All of it happened today: one day row, ahead of the first row.
        assertTrue(chat.items.get(0) instanceof DateSeparator);
        int days = 0;
        for (TimelineItemBase item : (List<TimelineItemBase>) chat.items) {
            if (item instanceof DateSeparator) days++;
        }
        assertEquals(1, days);
    }

    @Test
    public void aMessageArrivingWhileScrolledUpCountsBelowAndReachingTheBottomClearsIt() {
        room.send(bob, "one");
        room.sync();
        session.openRoom(roomId);
        // Reported with its last flag false, the next message is counted as arrived while scrolled
        // up. The same report with true resets the count to zero.
        session.onTimelineScrolled(roomId, true, false);
        room.send(bob, "two");
        room.sync();
        ChatSummary chat = session.getTimelineState().getValue();
        assertEquals(2, messages(chat).size());
        assertEquals(1, chat.arrivedWhileScrolledUp);
        session.onTimelineScrolled(roomId, true, true);
        assertEquals(0, session.getTimelineState().getValue().arrivedWhileScrolledUp);
    }

    @Test
    public void theDraftIsKeptWithItsReplyTargetAndAnEmptyOneIsDropped() {
        String message = room.send(bob, "question");
        room.sync();
        session.openRoom(roomId);
        // The reply target is set before saving, so it is stored in the same draft row as the
        // text.
        session.setDraftReply(roomId, message);
        session.saveDraft(roomId, "answer");
        ChatDraftEntity draft = session.getDatabase().dao().findRecord(roomId);
        assertEquals("answer", draft.draftText);
        assertEquals(message, draft.replyToEventId);
        session.setDraftReply(roomId, null);
        // With the reply cleared and an empty text, saving deletes the draft row instead of
        // storing an empty one.
        session.saveDraft(roomId, "");
        assertNull(session.getDatabase().dao().findRecord(roomId));
    }

    @Test
    public void closingTheChatDropsItsState() {
        room.sync();
        session.openRoom(roomId);
        assertNotNull(session.getTimelineState().getValue());
        // Both the published timeline state and the open room id are cleared.
        session.closeRoomInternal(roomId, session.getRepository());
        assertNull(session.getTimelineState().getValue());
        assertNull(session.getOpenRoomId());
    }

    @Test
    public void aChatOpenedAgainAfterAnotherChatOverItWasLeftLoadsItsOlderMessages() {
        // 60 messages, so older history exists beyond what is shown when the chat is opened.
        for (int i = 1; i <= 60; i++) room.send(bob, "message " + i);
        room.sync();
        session.setForeground(true);
        // Another chat shown over this one pauses on leaving, and this one is opened again.
        session.openRoom("!other:localhost");
        session.deactivateRoom("!other:localhost");
        session.openRoom(roomId);
        // The first item being LoadingOlder shows a load of older messages was started for the
        // reopened chat.
        session.loadOlderMessages(roomId);
        assertTrue(session.getTimelineState().getValue().items.get(0) instanceof LoadingOlder);
    }

    private static List<ChatMessage> messages(ChatSummary chat) {
        List<ChatMessage> list = new ArrayList<>();
        for (TimelineItemBase item : (List<TimelineItemBase>) chat.items) {
            if (item instanceof ChatMessage) list.add((ChatMessage) item);
        }
        return list;
    }





    /** An m.audio is a voice message only with the msc3245 voice key; another one is a file (AppScopes' rules). */
    @Test
    public void anAudioMessageIsAVoiceMessageOnlyWithTheVoiceKeyAndAFileNeedsItsUrl() {
        // The shared content is left without its closing brace, so each case appends its own last
        // keys and closes the object itself.
        String audio = "{\"msgtype\":\"m.audio\",\"body\":\"clip\",\"url\":\"mxc://hs/a\",\"info\":{\"duration\":-5,\"size\":0}";
        MessageBody voice = TimelineRules.INSTANCE.parseContent(audioEvent(audio + ",\"org.matrix.msc3245.voice\":{}}"), "", null, new ArrayList<>()).getContent();
        assertTrue(voice instanceof VoiceBody);
        // A negative duration counts as 0 and a size of 0 as none stated.
        assertEquals(0L, ((VoiceBody) voice).voice.durationMs);
        assertNull(((VoiceBody) voice).voice.statedSizeBytes);
        MessageBody file = TimelineRules.INSTANCE.parseContent(audioEvent(audio + ",\"filename\":\"clip.ogg\"}"), "", null, new ArrayList<>()).getContent();
        // A file is named by its filename before its body; one without a url that parses is not shown.
        assertEquals("clip.ogg", ((FileBody) file).file.fileName);
        // An m.file with no url parses to null, so the event gives no item at all.
        assertNull(TimelineRules.INSTANCE.parseContent(audioEvent("{\"msgtype\":\"m.file\",\"body\":\"f\"}"), "", null, new ArrayList<>()));
    }

    private ChatEventEntity audioEvent(String content) {
        // A displayable m.room.message from Bob, with fixed ids and times, wrapping only the
        // content under test.
        return new ChatEventEntity("$a", roomId, 0, 0L, "m.room.message", null, bob, 0L, content, null, null, null, null, null, true);
    }
}
