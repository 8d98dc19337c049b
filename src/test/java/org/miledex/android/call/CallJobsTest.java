package org.miledex.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioTrack;

import com.google.firebase.messaging.RemoteMessage;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.AppDriver;
import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import unnamed.ActiveCallState;
import unnamed.CallAudio;
import unnamed.CallEndReason;
import unnamed.ContextKey;
import unnamed.EmptyCallState;
import unnamed.ParticipantRow;

// The group call from the app's start against the local server's call service: joining from a
// chat's call bar and the list of people in the call, hearing another person speak, the call
// socket's reconnect, switching to a call that comes in during one, and the ring of a call push.
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    private AppDriver driver;
    private String bob;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
        driver.server.addAccount("bob", "password1");
        driver.allowNotifications();
        driver.deliverServices = true;
        bob = driver.login("bob");
    }

    @After
    public void stop() {
        driver.close();
    }

    /** Bob's group with ann in it, on the server; returns its id. */
    private String group(String name) throws Exception {
        String roomId = driver.createGroup(bob, name, "@ann:localhost");
        driver.join(driver.login("ann"), roomId);
        return roomId;
    }

    private void openChat(String name) {
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows(name));
        driver.tap(name);
        driver.waitForScreen(ChatActivity.class);
    }

    /** Ann's app from its start: the chat's call bar joins its running call, and ann is in it. */
    private void joinFromChat(String name, String roomId) {
        openChat(name);
        driver.waitForText(driver.app.getString(R.string.call_join));
        driver.tap(driver.app.getString(R.string.call_join));
        driver.waitFor(() -> annIsIn(roomId));
    }

    private boolean annIsIn(String roomId) {
        return driver.server.callPeople(roomId).contains("@ann:localhost")
            && driver.top() instanceof CallActivity
            && driver.app.getSession().getCallManager().getState().getValue() instanceof ActiveCallState;
    }

    private String listening(int others) {
        return driver.app.getResources().getQuantityString(R.plurals.call_listening, others, others);
    }

    private void push(Map<String, String> data) {
        MileDexMessagingService service = Robolectric.buildService(MileDexMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(new HashMap<>(data), System.currentTimeMillis()));
        driver.settle(100);
    }

    @Test
    public void fromTheChatsCallBarTheCallOpensAndItsPeopleAreListed() throws Exception {
        String hikers = group("Hikers");
        driver.server.startCall(hikers, "bob");
        driver.server.joinCall(hikers, "bob");
        openChat("Hikers");
        // The call service says Hikers has a running call: the bar offers to join it.
        driver.waitForText(driver.app.getString(R.string.call_bar_running));
        driver.tap(driver.app.getString(R.string.call_join));
        driver.waitFor(() -> annIsIn(hikers));
        // Bob and ann are in, with no mic on.
        driver.waitForText(listening(2));
        driver.tap(listening(2));
        driver.waitForScreen(CallPeopleActivity.class);
        // Bob made the group, so he is the call's admin; ann is not listed.
        driver.waitForText(driver.app.getString(R.string.person_username_admin, "bob"));
        assertFalse(driver.shows("ann"));
    }

    @Test
    public void aPersonsPhotoInTheCallShowsAsAnImage() throws Exception {
        String photo = driver.upload(bob, "bob.png", "image/png", AppDriver.png(48, 48));
        driver.setAvatar(bob, "@bob:localhost", photo);
        String hikers = group("Hikers");
        driver.server.startCall(hikers, "bob");
        driver.server.joinCall(hikers, "bob");
        joinFromChat("Hikers", hikers);
        driver.waitForText(listening(2));
        driver.tap(listening(2));
        driver.waitForScreen(CallPeopleActivity.class);
        // Bob's row shows his photo, fetched from the server into the media cache, over his initials.
        driver.waitFor(() -> {
            ParticipantRow row = ((CallPeopleActivity) driver.top()).rows.get("@bob:localhost");
            return row != null && row.avatar.remote != null && row.avatar.remote.image.getDrawable() != null;
        });
    }

    @Test
    public void theMicTappedInACallIsOnAtTheCallServer() throws Exception {
        String hikers = group("Hikers");
        driver.server.startCall(hikers, "bob");
        joinFromChat("Hikers", hikers);
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ((CallActivity) driver.top()).micCircle.performClick();
        driver.waitFor(() -> driver.server.callMics(hikers).contains("@ann:localhost"));
        driver.waitFor(() -> ((ActiveCallState) driver.app.getSession().getCallManager().getState().getValue()).micState == unnamed.CallState.ON);
        // Tapped again, the mic goes back.
        ((CallActivity) driver.top()).micCircle.performClick();
        driver.waitFor(() -> driver.server.callMics(hikers).isEmpty());
    }

    /** Bob's phone in the room's call, as the app joins: his call token, the socket's hello, and his mic asked for. */
    private WebSocket bobsCallSocket(String roomId) throws Exception {
        HttpUrl base = HttpUrl.get(driver.server.baseUrl());
        Request call = new Request.Builder()
            .url(base.newBuilder().addPathSegments("call/v1/rooms").addPathSegment(roomId).addPathSegment("call").build())
            .header("Authorization", "Bearer " + bob)
            .build();
        String token;
        try (okhttp3.Response response = driver.client.httpClient.newCall(call).execute()) {
            token = new JSONObject(response.body().string()).getJSONObject("call").getString("token");
        }
        WebSocket socket = driver.client.httpClient.newWebSocket(
            new Request.Builder().url("ws" + driver.server.baseUrl().substring(4) + "/call/v1/ws").build(),
            new WebSocketListener() {});
        socket.send(new JSONObject().put("t", "hello").put("v", 1).put("token", token).put("room", roomId).toString());
        socket.send("{\"muted\":true}");
        return socket;
    }

    /** One 20 ms Opus frame of a 440 Hz tone at 16 kHz, as bob's mic sends it: [frames][len][opus]. */
    private static byte[] toneFrame() throws Exception {
        OpusEncoder encoder = new OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        short[] pcm = new short[320];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
        byte[] opus = new byte[200];
        int len = encoder.encode(pcm, 0, 320, opus, 0, opus.length);
        byte[] message = new byte[len + 2];
        message[0] = 1;
        message[1] = (byte) len;
        System.arraycopy(opus, 0, message, 2, len);
        return message;
    }

    private boolean bobShownSpeaking() {
        ParticipantRow row = driver.top() instanceof CallActivity
            ? (ParticipantRow) ((CallActivity) driver.top()).rowViews.get("@bob:localhost") : null;
        return row != null && row.isAttachedToWindow() && row.speakingIcon.getVisibility() == android.view.View.VISIBLE;
    }

    @Test
    public void anotherPersonSpeakingInTheCallIsPlayedAndShownSpeaking() throws Exception {
        String hikers = group("Hikers");
        driver.server.startCall(hikers, "bob");
        joinFromChat("Hikers", hikers);
        WebSocket bobs = bobsCallSocket(hikers);
        driver.waitFor(() -> driver.server.callMics(hikers).contains("@bob:localhost"));
        driver.waitFor(() -> ((CallActivity) driver.top()).rowViews.containsKey("@bob:localhost"));
        assertFalse(bobShownSpeaking());
        // Bob talks while ann looks: his frames reach ann's playout, which decodes them and marks his row speaking.
        ByteString frame = ByteString.of(toneFrame());
        driver.waitFor(() -> bobs.send(frame) && bobShownSpeaking());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, ((CallAudio) CallService.sessionHolder.getValue()).track.getPlayState());
        bobs.close(1000, null);
    }

    private boolean reconnecting() {
        Object state = driver.app.getSession().getCallManager().getState().getValue();
        return state instanceof ActiveCallState && ((ActiveCallState) state).reconnecting;
    }

    @Test
    public void aDroppedCallSocketReconnectsAndTheCallIsActiveAgain() throws Exception {
        String hikers = group("Hikers");
        driver.server.startCall(hikers, "bob");
        joinFromChat("Hikers", hikers);
        // The network loses ann's call socket: the call screen says it reconnects, and it does.
        driver.server.dropCallSocket(hikers, "ann");
        driver.waitFor(() -> reconnecting() && driver.shows(driver.app.getString(R.string.call_reconnecting)));
        driver.waitFor(() -> annIsIn(hikers) && !reconnecting() && !driver.shows(driver.app.getString(R.string.call_reconnecting)));
    }

    @Test
    public void aCallSocketThatStaysAwayForAMinuteEndsTheCall() throws Exception {
        String hikers = group("Hikers");
        driver.server.startCall(hikers, "bob");
        joinFromChat("Hikers", hikers);
        driver.server.refuseCallSockets(true);
        driver.server.dropCallSocket(hikers, "ann");
        driver.waitFor(this::reconnecting);
        // A minute passes with the call service out of reach: the reconnect gives up, the call fails.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        driver.waitFor(() -> driver.app.getSession().getCallManager().getState().getValue() instanceof EmptyCallState);
        assertEquals(CallEndReason.FAILED, ((EmptyCallState) driver.app.getSession().getCallManager().getState().getValue()).reason);
        assertFalse(driver.server.callPeople(hikers).contains("@ann:localhost"));
    }

    @Test
    public void aCallThatComesInDuringACallIsSwitchedTo() throws Exception {
        String hikers = group("Hikers");
        String climbers = group("Climbers");
        driver.server.startCall(hikers, "bob");
        joinFromChat("Hikers", hikers);
        // Bob starts a call in Climbers: its push makes it the waiting call on the call screen.
        push(driver.server.startCall(climbers, "bob"));
        driver.waitForText(driver.app.getString(R.string.call_waiting_title, "Climbers"));
        driver.tap(driver.app.getString(R.string.call_switch));
        // Ann leaves the Hikers call and is in the Climbers one.
        driver.waitFor(() -> annIsIn(climbers) && !driver.server.callPeople(hikers).contains("@ann:localhost"));
        assertEquals(climbers, ((CallActivity) driver.top()).chatId);
        assertNull(ContextKey.WAITING.get(driver.app).getSessionIfFresh(System.currentTimeMillis()));
        // Its waiting notification, posted again as the call screen paused for the switch, is gone too.
        assertNull(shadowOf(driver.app.getSystemService(NotificationManager.class)).getNotification((climbers.hashCode() & 4095) + 7300));
    }

    @Test
    public void joiningAnotherChatsCallWhileInOneAsksThenLeavesTheFirst() throws Exception {
        String hikers = group("Hikers");
        String climbers = group("Climbers");
        driver.server.startCall(hikers, "bob");
        driver.server.startCall(climbers, "bob");
        joinFromChat("Hikers", hikers);
        // From the call back to the chats, then Climbers' call bar: Join asks, naming the call left.
        driver.tapIn(driver.top().getWindow().getDecorView(), driver.app.getString(R.string.a11y_call_back));
        driver.back();
        driver.tap("Climbers");
        driver.waitForText(driver.app.getString(R.string.call_join));
        driver.tap(driver.app.getString(R.string.call_join));
        driver.waitForScreen(CallSwitchActivity.class);
        driver.waitForText(driver.app.getString(R.string.call_switch_text, "Hikers"));
        assertTrue(driver.server.callPeople(hikers).contains("@ann:localhost"));
        driver.tap(driver.app.getString(R.string.call_join));
        driver.waitFor(() -> annIsIn(climbers) && !driver.server.callPeople(hikers).contains("@ann:localhost"));
    }

    @Test
    public void aCallThatComesInDuringACallIsIgnoredAndDeclined() throws Exception {
        String hikers = group("Hikers");
        String climbers = group("Climbers");
        driver.server.startCall(hikers, "bob");
        joinFromChat("Hikers", hikers);
        push(driver.server.startCall(climbers, "bob"));
        String waiting = driver.app.getString(R.string.call_waiting_title, "Climbers");
        driver.waitForText(waiting);
        driver.tap(driver.app.getString(R.string.call_ignore));
        driver.waitFor(() -> driver.server.callDeclines().contains("@ann:localhost " + climbers));
        driver.waitFor(() -> !driver.shows(waiting));
        assertTrue(annIsIn(hikers));
    }

    @Test
    public void aCallPushRingsAndAnsweringJoinsTheCall() throws Exception {
        String hikers = group("Hikers");
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows("Hikers"));
        push(driver.server.startCall(hikers, "bob"));
        // The ring service rings with the incoming-call notification.
        driver.waitFor(() -> driver.service(RingTelecomService.class) != null);
        RingTelecomService ring = driver.service(RingTelecomService.class);
        Notification shown = shadowOf(ring).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals(RingTelecomService.NOTIFICATION_ID, shadowOf(ring).getLastForegroundNotificationId());
        // Answer opens the call screen, which joins; the ring stops.
        shown.contentIntent.send();
        driver.waitFor(() -> annIsIn(hikers) && driver.service(RingTelecomService.class) == null);
        NotificationManager notifications = driver.app.getSystemService(NotificationManager.class);
        assertNull(shadowOf(notifications).getNotification(RingTelecomService.NOTIFICATION_ID));
    }

    @Test
    public void anExpiredCallPushDoesNotRing() throws Exception {
        String hikers = group("Hikers");
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows("Hikers"));
        Map<String, String> data = new HashMap<>(driver.server.startCall(hikers, "bob"));
        data.put("exp_ms", String.valueOf(System.currentTimeMillis() - 1));
        push(data);
        driver.settle(200);
        assertNull(driver.service(RingTelecomService.class));
        assertTrue(driver.startedServices.isEmpty());
    }
}
