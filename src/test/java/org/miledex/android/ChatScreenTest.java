/*
 * Runs the app's chat screen under Robolectric against the test server held by AppDriver, with the
 * accounts ann and bob set up before each test. Most tests first build state on the server as bob
 * or ann, through MatrixClient or raw driver.post calls, and only then start ann's app, open the
 * chat and act on its views by id or shown text. Each outcome is checked back on the server with
 * the lookup helpers, or in the app's database, media cache and files. The driver and client are
 * made new in start and the driver is closed in stop, so tests share no state. The order matters:
 * the room and its messages must exist on the server before openHikersAs, because the tests wait
 * for what the first screens show.
 */
package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.DataAndStorageActivity;
import org.miledex.android.ui.GroupInfoActivity;
import org.miledex.android.ui.PhotoViewerActivity;
import org.miledex.android.ui.SendPhotoActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import okhttp3.Request;
import unnamed.AppUtils;
import unnamed.ChatMessage;
import unnamed.JsonConfig;
import unnamed.PlainText;
import unnamed.KotlinUtils;
import unnamed.LoginIdentifierPayload;
import unnamed.LoginRequestBody;
import unnamed.MatrixClient;
import unnamed.MatrixJoinedMembersResponse;
import unnamed.MatrixMessagesResponse;
import unnamed.MatrixRawEvent;
import unnamed.ResponseParser;
import unnamed.Success;
import unnamed.ServerLoginError;
import unnamed.SystemMessage;

// The chat screen from the chat list: a typed text goes to the server, and another member's text shows;
// a message's long-press sheet replies to it or deletes it.
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Made anew for each test and closed after it; the tests reach the test server, the running
     * app and all taps and waits through it.
     */
    private AppDriver driver;
    /**
     * Queries and sends on the same server without the app's screens; its methods take a
     * Continuation last, as Kotlin suspending functions do when called from Java, and await runs
     * each one to its result.
     */
    private MatrixClient client;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        // Both accounts share one password, so earlierRun and token can log either one in.
        driver.server.addAccount("ann", "password1");
        driver.server.addAccount("bob", "password1");
        // Set before any screen opens, so no test starts with a notification permission prompt.
        driver.allowNotifications();
        client = new MatrixClient();
    }

    @After
    public void stop() {
        driver.close();
    }

    /**
     * Asks the server again on every call, so it can serve as a waitFor condition that turns true
     * once a send lands.
     */
    private boolean serverHas(String token, String roomId, String text) {
        return serverEvent(token, roomId, text) != null;
    }

    /** The room's newest m.room.message on the server whose content holds the text, or null. */
    private MatrixRawEvent serverEvent(String token, String roomId, String text) {
        // The cast to Success makes any other result fail the test with a ClassCastException
        // instead of returning a wrong page.
        MatrixMessagesResponse page = (MatrixMessagesResponse) ((Success) await(cont -> client.getMessages(token, roomId, null, null, (Continuation) cont))).value;
        for (Object event : page.chunk) {
            MatrixRawEvent raw = (MatrixRawEvent) event;
            // The text is matched against the whole content JSON as a string, so a caller can
            // match a key and value such as "body":"me"; a plain "me" would also match "who comes
            // saturday", because "comes" contains it. Events of other types, such as membership
            // changes, are skipped, and the first match in the chunk's order is returned.
            if ("m.room.message".equals(raw.type) && raw.content != null && raw.content.toString().contains(text)) return raw;
        }
        return null;
    }

    /**
     * Finds an event by its id rather than its content, which the redaction test needs: once
     * redacted, the content is empty and serverEvent could no longer match it.
     */
    private MatrixRawEvent serverEventById(String token, String roomId, String eventId) {
        MatrixMessagesResponse page = (MatrixMessagesResponse) ((Success) await(cont -> client.getMessages(token, roomId, null, null, (Continuation) cont))).value;
        for (Object event : page.chunk) {
            if (eventId.equals(((MatrixRawEvent) event).eventId)) return (MatrixRawEvent) event;
        }
        return null;
    }

    /** Bob's room "Hikers" with ann joined; returns its id. */
    private String hikers(String bob, ServerLoginError ann) throws Exception {
        // Bob creates the room with ann only invited; the answer's JSON is parsed with the app's
        // JsonConfig to read room_id.
        String created = driver.post(bob, "createRoom", "{\"name\":\"Hikers\",\"invite\":[\"" + ann.userId + "\"]}");
        String roomId = kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                JsonConfig.json.parseToJsonElement(created)).get("room_id")).getContent();
        // Ann joins with her own token, so she is a full member before her app starts; the
        // invitation test leaves out this join to get the invited state.
        driver.post(ann.accessToken, "join/" + roomId, "{}");
        return roomId;
    }

    /** Texts "PREFIX 1" to "PREFIX count" sent to the room. */
    private void sendTexts(String token, String roomId, String prefix, int count) {
        // Sends are awaited one at a time, so the server holds them in order 1 to count.
        for (int i = 1; i <= count; i++) {
            String body = "{\"msgtype\":\"m.text\",\"body\":\"" + prefix + " " + i + "\"}";
            // A distinct transaction id per send, for example note1 to note8 for prefix note and
            // count 8, so the server never treats a send as a repeat of an earlier one.
            String txn = prefix + i;
            await(cont -> client.sendMessage(token, roomId, txn, body, (Continuation) cont));
        }
    }

    /**
     * A run for the user is opened and closed before launch, then the chat list must show Hikers
     * before the tap; the method returns only once ChatActivity is on top.
     */
    private void openHikersAs(String username) {
        driver.earlierRun(username, "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows("Hikers"));
        driver.tap("Hikers");
        driver.waitForScreen(ChatActivity.class);
    }

    @Test
    public void anInvitationTappedInTheChatListIsAccepted() throws Exception {
        String bob = driver.token("bob").accessToken;
        ServerLoginError ann = driver.token("ann");
        String created = driver.post(bob, "createRoom", "{\"name\":\"Hikers\",\"invite\":[\"" + ann.userId + "\"]}");
        String roomId = kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                JsonConfig.json.parseToJsonElement(created)).get("room_id")).getContent();

        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows("Hikers"));
        driver.tap("Hikers");
        // Tapping the invited row opens the room, and Join accepts the invitation.
        driver.tap("Join");
        // The join is checked from bob's side: the room's joined members on the server must come
        // to include ann's user id.
        driver.waitFor(() -> ((MatrixJoinedMembersResponse) ((Success) await(cont -> client.getJoinedMembers(
                bob, roomId, (Continuation) cont))).value).joined.containsKey(ann.userId));
        // Done only once no attachment row keyed by the room id is left in the app's database.
        driver.waitFor(() -> driver.app.getSession().getDatabase().dao().findAttachment(roomId) == null);
    }

    @Test
    public void aTextTypedInAChatReachesTheServerAndAnotherMembersTextShows() throws Exception {
        String bob = driver.token("bob").accessToken;
        ServerLoginError annLogin = driver.token("ann");
        String roomId = hikers(bob, annLogin);
        // Bob's text is on the server before ann's app is launched.
        await(cont -> client.sendMessage(bob, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"hi from bob\"}", (Continuation) cont));

        openHikersAs("ann");
        driver.waitFor(() -> driver.shows("hi from bob"));

        driver.type("chat_message_input", "hello from ann");
        driver.tap("chat_send_button");
        // Read with bob's token, so the check proves another member can see ann's text on the
        // server.
        driver.waitFor(() -> serverHas(bob, roomId, "hello from ann"));
        assertTrue(driver.shows("hello from ann"));
    }

    @Test
    public void leavingAChatWithSeveralMessagesAfterSendingReturnsToTheChatList() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        // Eight texts give the chat's list several rows before it is left.
        sendTexts(bob, roomId, "note", 8);
        openHikersAs("ann");
        // Waits for the last of the eight, note 8.
        driver.waitFor(() -> driver.shows("note 8"));
        driver.type("chat_message_input", "on my way");
        driver.tap("chat_send_button");
        driver.waitFor(() -> serverHas(bob, roomId, "on my way"));
        driver.back();
        // The chat's list is detached with views in its pool; the app goes on at the chat list.
        driver.waitForScreen(ChatsActivity.class);
        driver.waitFor(() -> driver.shows("Hikers"));
        // Opening the chat again after going back shows the chat list still works.
        driver.tap("Hikers");
        driver.waitForScreen(ChatActivity.class);
    }

    @Test
    public void anotherMembersMessageShowsItsLinkAndAFormattedOneItsPlainBody() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        // The body holds the stars and the link as plain text, while formatted_body holds the
        // HTML; the screen must show the plain body, stars included.
        await(cont -> client.sendMessage(bob, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"**Trail** map at https://example.org/trail\","
                + "\"format\":\"org.matrix.custom.html\",\"formatted_body\":\"<strong>Trail</strong> map at https://example.org/trail\"}",
                (Continuation) cont));

        openHikersAs("ann");
        // The parser's formatted branch reads the message type under a key the first commit leaves blank.
        String shown = "**Trail** map at https://example.org/trail";
        driver.waitFor(() -> driver.shows(shown));
        // The view showing the text must hold a Spanned, or the cast fails the test.
        android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) driver.find(shown)).getText();
        // Takes the first underline span; with none the index throws and the test fails. For this
        // 42-character text the span must run from index 17 to 42, exactly the link after
        // "**Trail** map at ".
        android.text.style.UnderlineSpan link = text.getSpans(0, text.length(), android.text.style.UnderlineSpan.class)[0];
        assertEquals("https://example.org/trail", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
    }

    @Test
    public void scrollingToTheTopOfALongChatLoadsTheOlderMessagesFromTheServer() throws Exception {
        String bob = driver.token("bob").accessToken;
        ServerLoginError ann = driver.token("ann");
        String roomId = hikers(bob, ann);
        // Ann's own messages (from another device): none is unread, so none is fetched on opening.
        sendTexts(ann.accessToken, roomId, "message", 60);

        openHikersAs("ann");
        // Checks the chat's loaded items rather than the views, since most rows of a long list are
        // off screen.
        driver.waitFor(() -> inTimeline("message 60"));
        // The first sync brought the latest 30 events: the first messages are on the server only.
        assertFalse(inTimeline("message 1"));
        // Scrolls to the top again on each check, because each loaded page moves the top further
        // back; it stops once message 1 is shown.
        driver.waitFor(() -> {
            driver.scrollToTop("chat_recycler");
            return driver.shows("message 1");
        });
        // With the latest 30 events loaded first, message 30 is the newest text outside them, so
        // it must have come in with the older pages.
        assertTrue(inTimeline("message 30"));
    }

    @Test
    public void openingAChatWithNewMessagesSendsThePrivateReadReceipt() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        await(cont -> client.sendMessage(bob, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"who brings the map\"}", (Continuation) cont));
        // The exact event id is taken from the server before ann opens the chat, so the read
        // marker can be compared to it.
        String latest = serverEvent(bob, roomId, "who brings the map").eventId;

        openHikersAs("ann");
        driver.waitFor(() -> driver.shows("who brings the map"));
        // Leaving the chat that showed the new message sends the read marker up to it.
        driver.back();
        // The server's read marker for ann in this room must become bob's message.
        driver.waitFor(() -> latest.equals(driver.server.readUpTo("ann", roomId)));
    }

    @Test
    public void replyFromAMessagesSheetShowsTheReplyBarAndTheSentTextAnswersThatEvent() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        await(cont -> client.sendMessage(bob, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"who comes saturday\"}", (Continuation) cont));
        // The id the reply must point to, read from the server.
        String asked = serverEvent(bob, roomId, "who comes saturday").eventId;

        openHikersAs("ann");
        driver.waitFor(() -> driver.shows("who comes saturday"));
        // A long press opens the message's sheet, whose reply action is then tapped.
        driver.longPress("who comes saturday");
        driver.tap("sheet_action_reply");
        driver.waitFor(() -> driver.shows("chat_reply_bar"));

        driver.type("chat_message_input", "me");
        driver.tap("chat_send_button");
        // Matched as a key and value pair, since a plain "me" would also match bob's earlier text.
        driver.waitFor(() -> serverHas(bob, roomId, "\"body\":\"me\""));
        // The reply must name the asked event under m.relates_to, then m.in_reply_to, then
        // event_id; if a key is missing, a null dereference fails the test.
        JsonObject relation = (JsonObject) serverEvent(bob, roomId, "\"body\":\"me\"").content.get("m.relates_to");
        assertEquals(asked, JsonElementKt.getJsonPrimitive(
                ((JsonObject) relation.get("m.in_reply_to")).get("event_id")).getContent());
    }

    @Test
    public void deletingAnOwnMessageFromItsSheetRedactsItOnTheServer() throws Exception {
        String bob = driver.token("bob").accessToken;
        ServerLoginError ann = driver.token("ann");
        String roomId = hikers(bob, ann);
        // Ann's own message, sent before her app starts, so the sheet offers deleting it for
        // everyone.
        await(cont -> client.sendMessage(ann.accessToken, roomId, "t1", "{\"msgtype\":\"m.text\",\"body\":\"wrong chat\"}", (Continuation) cont));
        // Any member can read the event, so bob's token finds ann's message and its id.
        String said = serverEvent(bob, roomId, "wrong chat").eventId;

        openHikersAs("ann");
        driver.waitFor(() -> driver.shows("wrong chat"));
        driver.longPress("wrong chat");
        driver.tap("sheet_action_delete_for_everyone");
        // The confirmation's button is found by the app's own delete string.
        driver.tap(driver.app.getString(org.miledex.android.R.string.common_delete));
        // The server marks the redaction in the event's unsigned redacted_because; the event is
        // fetched twice per check, once for the null test and once for the key.
        driver.waitFor(() -> serverEventById(bob, roomId, said).unsigned != null
                && serverEventById(bob, roomId, said).unsigned.containsKey("redacted_because"));
        // Redaction empties the event's content on the server.
        assertTrue(serverEventById(bob, roomId, said).content.isEmpty());
    }

    /** bob posts a 64x48 PNG (trail.png) to the room as an m.image that is its own thumbnail; returns its bytes. */
    private byte[] postPhoto(String bob, String roomId) throws Exception {
        // A generated 64 by 48 PNG; the same bytes serve as photo and thumbnail.
        byte[] png = AppDriver.png(64, 48);
        // The upload's mxc URI is used for both url and thumbnail_url, and both info blocks give
        // the same size.
        String mxc = driver.upload(bob, "trail.png", "image/png", png);
        // Uses transaction id t1, so a test calling this must not send another t1 message as bob.
        await(cont -> client.sendMessage(bob, roomId, "t1", "{\"msgtype\":\"m.image\",\"body\":\"trail.png\",\"url\":\"" + mxc
                + "\",\"info\":{\"mimetype\":\"image/png\",\"w\":64,\"h\":48,\"size\":" + png.length + ",\"thumbnail_url\":\"" + mxc
                + "\",\"thumbnail_info\":{\"mimetype\":\"image/png\",\"w\":64,\"h\":48,\"size\":" + png.length + "}}}", (Continuation) cont));
        return png;
    }

    @Test
    public void aPhotoFromTheOtherMemberShowsItsThumbnailAndOpensInTheViewer() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        byte[] png = postPhoto(bob, roomId);

        openHikersAs("ann");
        // The thumbnail is fetched from the server and the photo's row shows that file.
        driver.waitFor(() -> shownPhoto(driver.top().getWindow().getDecorView()) != null);
        ImageView thumbnail = shownPhoto(driver.top().getWindow().getDecorView());
        // The tag holds the path of the file the image view was bound to, and that file must exist
        // on disk.
        assertTrue(new File((String) thumbnail.getTag(org.miledex.android.R.id.photo_bound_path_tag)).isFile());

        driver.tap(thumbnail);
        driver.waitForScreen(PhotoViewerActivity.class);
        // The viewer downloads the full photo and shows it.
        driver.waitFor(() -> driver.find("photo_viewer_image") != null);
        PhotoViewerActivity viewer = (PhotoViewerActivity) driver.top();
        // The file the viewer loaded must be as long as the uploaded PNG.
        assertEquals(png.length, new File(viewer.loadedFilePath).length());
    }

    @Test
    public void aPhotoTurnedByItsExifOrientationIsMeasuredAsShown() throws Exception {
        // A JPEG stored 40 wide and 20 high whose EXIF orientation 6 turns it a quarter: the media
        // cache measures a downloaded photo as shown, 20 wide and 40 high.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'I', 'I', 42, 0, 8, 0, 0, 0, 1, 0, 0x12, 1, 3, 0, 1, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0,
                (byte) 0xFF, (byte) 0xC0, 0, 17, 8, 0, 20, 0, 40, 3, 1, 0x22, 0, 2, 0x11, 1, 3, 0x11, 1,
                (byte) 0xFF, (byte) 0xD9};
        // A temporary file, because readImageSize takes a file rather than bytes.
        File file = File.createTempFile("turned", ".jpg");
        Files.write(file.toPath(), jpeg);
        // The session's media cache measures the file the same way as a downloaded photo.
        unnamed.ImageSize size = driver.app.getSession().mediaCache.readImageSize(file);
        assertEquals(20, size.width);
        assertEquals(40, size.height);
        // An IFD offset near the largest int points past the segment: the photo is measured as stored.
        jpeg[16] = (byte) 0xF8; jpeg[17] = (byte) 0xFF; jpeg[18] = (byte) 0xFF; jpeg[19] = 0x7F;
        Files.write(file.toPath(), jpeg);
        // Only the width is checked: 40 as stored, not the turned 20.
        assertEquals(40, driver.app.getSession().mediaCache.readImageSize(file).width);
    }

    @Test
    public void aThumbnailWhoseDownloadBreaksBeforeTheAnswerIsFetchedAgainAtOnce() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        postPhoto(bob, roomId);
        // The server is set to break one media download.
        driver.server.breakMediaDownloads(1);

        openHikersAs("ann");
        // The first download loses its connection before the answer (a FailureResult that may be
        // retried); the thumbnail job asks once more at once and the row shows the file.
        driver.waitFor(() -> shownPhoto(driver.top().getWindow().getDecorView()) != null);
        // Resetting the count returns 0 here, which the test reads as the single broken download
        // having been used up, so the shown thumbnail came from a second request.
        assertEquals(0, driver.server.breakMediaDownloads(0));
    }

    @Test
    public void aPhotoPickedInTheChatIsSentAndReachesTheServer() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        openHikersAs("ann");
        // A 400 by 300 PNG in the app's cache folder stands as the picked gallery file.
        File picked = new File(driver.app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), AppDriver.png(400, 300));

        driver.tap("chat_attach_button");
        // The attach button must hand a GET_CONTENT intent to another app; the last recorded
        // external intent is taken.
        Intent gallery = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery's answer is faked with the picked file's URI.
        driver.answer(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        driver.waitForScreen(SendPhotoActivity.class);
        // The send button is only tapped once it is enabled, which waits for the photo to be made
        // ready.
        driver.waitFor(() -> driver.find("send_photo_send").isEnabled());
        driver.tap("send_photo_send");

        driver.waitFor(() -> serverHas(bob, roomId, "m.image"));
        JsonObject content = JsonElementKt.getJsonObject(serverEvent(bob, roomId, "m.image").content);
        String url = JsonElementKt.getJsonPrimitive(content.get("url")).getContent();
        JsonObject info = JsonElementKt.getJsonObject(content.get("info"));
        String thumbnail = JsonElementKt.getJsonPrimitive(info.get("thumbnail_url")).getContent();
        // The sent photo is the picked one made ready to send: a JPEG of at most 150 KB, and its
        // thumbnail, both on the server.
        assertEquals("image/jpeg", JsonElementKt.getJsonPrimitive(info.get("mimetype")).getContent());
        // The width stays 400: the photo is converted to JPEG but this size is not scaled down.
        assertEquals(400, JsonElementKt.getInt(JsonElementKt.getJsonPrimitive(info.get("w"))));
        byte[] full = driver.download(bob, url);
        // Between 1 and 150,000 bytes.
        assertTrue(full.length > 0 && full.length <= 150_000);
        assertTrue(driver.download(bob, thumbnail).length > 0);
        // Also waits until no copy of the sent photo is left in the outgoing queue or its folder.
        awaitOutgoingCopyGone(roomId);
    }

    @Test
    public void aVoiceMessageIsRecordedAndSent() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        // Granted up front, so tapping the mic goes straight to recording.
        org.robolectric.Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openHikersAs("ann");

        driver.tap("chat_mic_button");
        driver.waitFor(() -> driver.shows("chat_recording_bar"));
        // What the microphone recorded: Robolectric's recorder writes no file, so the test does.
        File recording = driver.app.getSession().getVoiceDraft().destFile;
        // 3000 zero bytes, so the uploaded audio's length can be checked exactly.
        Files.write(recording.toPath(), new byte[3000]);
        // Three seconds on the clock between starting and sending, which sets the recorded
        // duration.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        driver.tap("chat_recording_send");

        driver.waitFor(() -> serverHas(bob, roomId, "m.audio"));
        JsonObject content = JsonElementKt.getJsonObject(serverEvent(bob, roomId, "m.audio").content);
        assertTrue(content.containsKey("org.matrix.msc3245.voice"));
        JsonObject info = JsonElementKt.getJsonObject(content.get("info"));
        // About the three seconds the clock moved while recording.
        long duration = JsonElementKt.getLong(JsonElementKt.getJsonPrimitive(info.get("duration")));
        // The duration must be from 3000 to 3999 ms; the message shows the actual value if it
        // fails.
        assertTrue(String.valueOf(duration), duration >= 3000L && duration < 4000L);
        String url = JsonElementKt.getJsonPrimitive(content.get("url")).getContent();
        // The uploaded audio is exactly the 3000 bytes written to the draft file.
        assertEquals(3000, driver.download(bob, url).length);
        // The recording bar goes away once the voice message is sent.
        assertTrue(!driver.shows("chat_recording_bar"));
        awaitOutgoingCopyGone(roomId);
    }

    /**
     * Once the send is answered and its echo settled the queued row, whichever came first, the
     * message's outgoing copy is gone (its files kept in the media cache when the answer came first).
     */
    private void awaitOutgoingCopyGone(String roomId) {
        // The outgoing rows stored under the room must all be gone.
        driver.waitFor(() -> driver.app.getSession().getDatabase().dao().listByParent(roomId).isEmpty());
        driver.waitFor(() -> {
            // list() returns null when the folder does not exist, which counts as empty just like
            // a folder with no files.
            String[] left = new File(driver.app.getFilesDir(), "media/outgoing").list();
            return left == null || left.length == 0;
        });
    }

    @Test
    public void aVoiceMessageFromTheOtherMemberIsDownloadedAndPlaysWhenTapped() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        // 4000 zero bytes; no real decoder reads them, as the shadow player stands in.
        String url = driver.upload(bob, "voice.ogg", "audio/ogg", new byte[4000]);
        String eventId = voiceMessage(bob, roomId, url);
        // The player stands in for the device's decoder: any file plays for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        annTapsDownloadAndPlay();
        unnamed.MediaCache cache = driver.app.getSession().mediaCache;
        // The media cache's current voice must become this message, matched by its event id.
        driver.waitFor(() -> cache.currentVoice != null && eventId.equals(cache.currentVoice.messageId));
        // The row shows it playing.
        driver.waitFor(() -> driver.showsLabel("Pause"));
        // The cached voice file, found by room, url and the VOICE kind, must hold all 4000 bytes.
        assertEquals(4000, new File(cache.dao.findLinkByKey(roomId, url, "VOICE").filePath).length());
    }

    @Test
    public void aVoiceMessageThatCannotBePlayedSaysSo() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        // No media info provider is set in this test, so Robolectric's player has no info for the
        // file.
        voiceMessage(bob, roomId, driver.upload(bob, "voice.ogg", "audio/ogg", new byte[4000]));
        // The player knows no such file, so playing it fails.
        annTapsDownloadAndPlay();
        driver.waitForText("This voice message cannot be played.");
    }

    /** The sender's two-second voice message at url, with the voice key as the app's own carry; its event id. */
    private String voiceMessage(String token, String roomId, String url) throws Exception {
        // Transaction id v1; the Success value of the send is the new event id, which the caller
        // matches against the playing voice.
        return (String) ((Success) await(cont -> client.sendMessage(token, roomId, "v1",
                "{\"msgtype\":\"m.audio\",\"body\":\"Voice message\",\"url\":\"" + url + "\",\"info\":{\"duration\":2000,\"size\":4000},\"org.matrix.msc3245.voice\":{}}",
                (Continuation) cont))).value;
    }

    /** Ann opens the Hikers chat and taps its voice message's "Download and play". */
    private void annTapsDownloadAndPlay() {
        // The row offers "Download and play" until the file is in the media cache.
        openHikersAs("ann");
        driver.waitFor(() -> driver.showsLabel("Download and play"));
        // The label is searched for inside the top screen's views.
        driver.tapIn(driver.top().getWindow().getDecorView(), "Download and play");
    }

    @Test
    public void aFileFromTheOtherMemberIsDownloadedAndOpensInAnotherApp() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        String url = annDownloadsBobsNotes(bob, roomId);
        // Waits until the last intent handed to another app is a VIEW intent.
        driver.waitFor(() -> !driver.external.isEmpty() && Intent.ACTION_VIEW.equals(driver.external.get(driver.external.size() - 1).getAction()));
        Intent view = driver.external.get(driver.external.size() - 1);
        // Opened through the file provider, as the type its name tells, with read access.
        assertEquals("application/pdf", view.getType());
        // A content URI rather than a file path, and the flag grants the other app read access.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file kept in the media cache under the FILE kind holds all 5000 bytes.
        assertEquals(5000, new File(driver.app.getSession().mediaCache.dao.findLinkByKey(roomId, url, "FILE").filePath).length());
        // After the download the row offers Open instead of Download.
        driver.waitFor(() -> driver.showsLabel("Open"));
    }

    /** Bob posts notes.pdf (5000 bytes); ann opens the Hikers chat and taps its Download; the file's url. */
    private String annDownloadsBobsNotes(String bob, String roomId) throws Exception {
        // 5000 zero bytes uploaded by bob; the returned URL keys the download in the media cache.
        String url = driver.upload(bob, "notes.pdf", "application/pdf", new byte[5000]);
        await(cont -> client.sendMessage(bob, roomId, "f1",
                "{\"msgtype\":\"m.file\",\"body\":\"notes.pdf\",\"url\":\"" + url + "\",\"info\":{\"mimetype\":\"application/pdf\",\"size\":5000}}",
                (Continuation) cont));
        openHikersAs("ann");
        driver.waitFor(() -> driver.shows("notes.pdf"));
        // The tap happens right after the row shows; the caller waits for the download itself.
        driver.tapIn(driver.top().getWindow().getDecorView(), "Download");
        return url;
    }

    @Test
    public void clearDownloadsInDataAndStorageDeletesADownloadedFile() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        String url = annDownloadsBobsNotes(bob, roomId);
        unnamed.MediaCache cache = driver.app.getSession().mediaCache;
        // The link row must exist before its file path is read.
        driver.waitFor(() -> cache.dao.findLinkByKey(roomId, url, "FILE") != null);
        File file = new File(cache.dao.findLinkByKey(roomId, url, "FILE").filePath);

        driver.back();
        driver.waitForScreen(ChatsActivity.class);
        driver.openSettings();
        driver.tap("Data and storage");
        driver.waitForScreen(DataAndStorageActivity.class);
        DataAndStorageActivity screen = (DataAndStorageActivity) driver.top();
        // The button comes on once the space used is known.
        driver.waitFor(() -> !screen.clearButton.disabled);
        driver.tap("Clear downloads");
        // The confirmation's button row, below a title with the same words.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) screen.dialog.findViewById(android.R.id.content)).getChildAt(0);
        driver.tapIn(dialog.getChildAt(dialog.getChildCount() - 1), "Clear downloads");
        // Both the file on disk and its link row in the cache's database must go.
        driver.waitFor(() -> !file.exists() && cache.dao.findLinkByKey(roomId, url, "FILE") == null);
        // Once the work is done, the screen is no longer busy and the button is disabled again
        // with nothing left to clear.
        driver.waitFor(() -> !screen.isBusy && screen.clearButton.disabled);
    }

    /** Ann's direct chat with bob (marked direct on her account), which bob joined and then left; returns its id. */
    private String directChatBobLeft(ServerLoginError ann, ServerLoginError bob) throws Exception {
        // The new room's id is the Success value of createDirectRoom.
        String roomId = (String) ((Success) await(cont -> client.createDirectRoom(ann.accessToken, bob.userId, (Continuation) cont))).value;
        // The m.direct account data maps bob's user id to a list holding this room id, which marks
        // the room as ann's direct chat with bob.
        JsonObject direct = new JsonObject(Collections.singletonMap(bob.userId,
                new JsonArray(Collections.singletonList(JsonElementKt.JsonPrimitive(roomId)))));
        await(cont -> client.setAccountData(ann.accessToken, ann.userId, "m.direct", direct, (Continuation) cont));
        driver.join(bob.accessToken, roomId);
        // Bob joins and then leaves, so his membership in the room is leave.
        driver.post(bob.accessToken, "rooms/" + roomId + "/leave", "{}");
        return roomId;
    }

    /** Bob's membership of the room on the server, as ann reads it. */
    private String bobsMembership(ServerLoginError ann, ServerLoginError bob, String roomId) {
        String content;
        try {
            // Any IOException becomes an AssertionError, so the method can be called inside
            // waitFor conditions and fails the test just the same.
            content = driver.get(ann.accessToken, "rooms/" + roomId + "/state/m.room.member/" + bob.userId);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Reads the membership field of bob's member state, such as join, invite or leave.
        return JsonElementKt.getJsonPrimitive(JsonElementKt.getJsonObject(JsonConfig.json.parseToJsonElement(content)).get("membership")).getContent();
    }

    /** Ann's app from its start, in the chat named name once it shows the notice. */
    private void openChatWithNotice(String name, String notice) {
        // The same start as openHikersAs, except the chat is picked by name and the method returns
        // only once the notice shows.
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows(name));
        driver.tap(name);
        driver.waitForText(notice);
    }

    private static final String BOB_LEFT_NOTICE = "bob left the chat";
    private static final String BOB_PENDING_NOTICE = "You invited bob. bob can read your messages after joining.";

    @Test
    public void theOtherPersonLeftADirectChatAndInviteInvitesThemAgain() throws Exception {
        ServerLoginError ann = driver.token("ann");
        ServerLoginError bob = driver.token("bob");
        String roomId = directChatBobLeft(ann, bob);
        openChatWithNotice("bob", BOB_LEFT_NOTICE);

        driver.tap("Invite again");
        // Invite again must turn bob's membership on the server back into invite.
        driver.waitFor(() -> "invite".equals(bobsMembership(ann, bob, roomId)));
    }

    @Test
    public void aDirectChatTellsByNameThatTheOtherPersonDeclinedAndInvitesThemAgain() throws Exception {
        ServerLoginError bob = driver.token("bob");
        ServerLoginError ann = driver.token("ann");
        // Ann and bob share a group before ann's app starts; bob is then picked from the new chat
        // screen.
        driver.join(ann.accessToken, driver.createGroup(bob.accessToken, "Hikers", ann.userId));
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows("chats_new_chat_fab"));
        driver.tap("chats_new_chat_fab");
        driver.waitForText("bob");
        driver.tap("bob");
        // Opening the new chat with bob shows the pending notice until he joins.
        driver.waitForText(BOB_PENDING_NOTICE);
        // The new room's id comes from the chat screen's chat_id extra.
        String roomId = driver.top().getIntent().getStringExtra("chat_id");

        // Bob leaves without ever joining, which the chat reports as declining.
        driver.post(bob.accessToken, "rooms/" + roomId + "/leave", "{}");
        driver.waitForText("bob declined the chat");
        // Only bob's changes are told, each by his name.
        List<String> notices = new ArrayList<>();
        // Collects the notice text of every system row in the chat's items, formatted as the
        // screen shows it.
        for (Object item : ((ChatActivity) driver.top()).chatSummary.items) {
            if (item instanceof SystemMessage) notices.add(AppUtils.formatNotice(driver.app, ((SystemMessage) item).notice));
        }
        // Exactly these two notices, in this order: no others for ann's own changes.
        assertEquals(Arrays.asList(BOB_PENDING_NOTICE, "bob declined the chat"), notices);

        // A while later: the server closed the app's idle connections (the sync's waits on).
        driver.settle(500);
        // Invite again must still reach the server after its idle connections were closed.
        driver.server.closeIdleConnections();
        driver.tap("Invite again");
        driver.waitFor(() -> "invite".equals(bobsMembership(ann, bob, roomId)));
    }

    @Test
    public void aClosedAccountIsNotInvitedAndTheChatSaysSo() throws Exception {
        ServerLoginError ann = driver.token("ann");
        ServerLoginError bob = driver.token("bob");
        String roomId = directChatBobLeft(ann, bob);
        openChatWithNotice("bob", BOB_LEFT_NOTICE);
        // Bob's account is closed only after the chat is open, so the app learns of it from the
        // invite attempt.
        driver.server.setAccountState("bob", "deactivated");

        driver.tap("Invite again");
        driver.waitForText("bob has closed their account.");
        // No invitation was made: bob's membership stays leave.
        assertEquals("leave", bobsMembership(ann, bob, roomId));
    }

    @Test
    public void aGroupIWasRemovedFromIsDeletedFromItsChat() throws Exception {
        String bob = driver.token("bob").accessToken;
        ServerLoginError ann = driver.token("ann");
        String roomId = hikers(bob, ann);
        openHikersAs("ann");
        // Bob removes ann while her chat is open.
        driver.post(bob, "rooms/" + roomId + "/kick", "{\"user_id\":\"" + ann.userId + "\"}");
        // Waits for the delete button, then for the removal notice naming bob.
        driver.waitFor(() -> driver.shows("chat_delete_chat_button"));
        driver.waitForText("bob removed you");

        driver.tap("chat_delete_chat_button");
        driver.tap("Delete");
        driver.waitFor(() -> !(driver.top() instanceof ChatActivity));
        // The chat's row is gone from the app's database.
        assertEquals(null, driver.app.getSession().getDatabase().dao().findByKey(roomId));
        driver.waitFor(() -> !driver.shows("Hikers"));
    }

    @Test
    public void aWithdrawnInvitationShowsInTheChat() throws Exception {
        // A third account, never a member of the room.
        driver.server.addAccount("carol", "password1");
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        String carolId = driver.token("carol").userId;
        String carol = "{\"user_id\":\"" + carolId + "\"}";
        driver.post(bob, "rooms/" + roomId + "/invite", carol);
        // Removing a user who was only invited withdraws the invitation.
        driver.post(bob, "rooms/" + roomId + "/kick", carol);
        openHikersAs("ann");
        // carol is no member, so the line names her as her invitation did.
        driver.waitForText("bob cancelled the invitation for carol");
    }

    @Test
    public void deletingADirectChatTheOtherPersonLeftLeavesItOnTheServer() throws Exception {
        ServerLoginError ann = driver.token("ann");
        ServerLoginError bob = driver.token("bob");
        String roomId = directChatBobLeft(ann, bob);
        openChatWithNotice("bob", BOB_LEFT_NOTICE);
        // A file kept in the chat's media folder goes with the chat.
        File voice = new File(driver.app.getSession().mediaCache.getMediaFile(roomId), "voice/kept.bin");
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), new byte[] {1});

        driver.tap("Delete chat");
        driver.tap("Delete");
        driver.waitFor(() -> !(driver.top() instanceof ChatActivity));
        // The chat's row is gone from the app's database, and the file with it.
        assertEquals(null, driver.app.getSession().getDatabase().dao().findByKey(roomId));
        assertFalse(voice.exists());
        // Ann is no longer in the room on the server.
        assertTrue(driver.get(ann.accessToken, "rooms/" + roomId + "/joined_members").contains("M_FORBIDDEN"));
    }

    @Test
    public void theGroupMenuOpensGroupInfo() throws Exception {
        String roomId = hikers(driver.token("bob").accessToken, driver.token("ann"));
        openHikersAs("ann");
        driver.waitFor(() -> driver.showsLabel("More options"));

        driver.tapIn(driver.top().getWindow().getDecorView(), "More options");
        // The menu's PopupWindow is reached through the activity's callSession.quaternary field,
        // and it must be showing.
        PopupWindow menu = (PopupWindow) ((ChatActivity) driver.top()).callSession.quaternary;
        assertTrue(menu.isShowing());
        driver.tapIn(menu.getContentView(), "Group info");
        driver.waitForScreen(GroupInfoActivity.class);
        // Group info is started for this room, passed in the chat_id extra.
        assertEquals(roomId, driver.lastStarted().getStringExtra("chat_id"));
    }

    @Test
    public void offlineTheChatShowsItsStripAndHoldsAMessageTillTheNetworkReturns() throws Exception {
        String bob = driver.token("bob").accessToken;
        String roomId = hikers(bob, driver.token("ann"));
        openHikersAs("ann");
        // While online, no offline strip is shown.
        assertEquals(null, driver.find("chat_offline_strip"));

        driver.network(false);
        driver.waitFor(() -> driver.find("chat_offline_strip") != null);
        // The queue waits for a connection (PredicateCoroutine) before it sends.
        driver.type("chat_message_input", "sent once back");
        driver.tap("chat_send_button");
        // After half a second offline, the text must still not be on the server.
        driver.settle(500);
        assertTrue(!serverHas(bob, roomId, "sent once back"));
        driver.network(true);
        // The strip must go away once the network is back, and the held text must then reach the
        // server.
        driver.waitFor(() -> driver.find("chat_offline_strip") == null);
        driver.waitFor(() -> serverHas(bob, roomId, "sent once back"));
    }

    /** Whether the open chat's timeline holds a text message with that body. */
    private boolean inTimeline(String text) {
        // While nothing is loaded yet the summary is null and the answer is false.
        unnamed.ChatSummary summary = ((ChatActivity) driver.top()).chatSummary;
        if (summary == null) return false;
        for (Object item : summary.items) {
            // The text must be equal, not just contained, so "message 1" does not match "message
            // 10".
            if (item instanceof ChatMessage && ((ChatMessage) item).content instanceof PlainText
                    && text.equals(((PlainText) ((ChatMessage) item).content).text)) return true;
        }
        return false;
    }

    /** The shown photo of a message row: the image view bound to a photo file, or null. */
    private static ImageView shownPhoto(View view) {
        // A hidden view hides its whole subtree, so nothing inside it is searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ImageView && view.getTag(org.miledex.android.R.id.photo_bound_path_tag) != null) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first image view bound to a file is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = shownPhoto(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
