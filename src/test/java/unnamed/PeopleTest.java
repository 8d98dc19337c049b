/*
 * Drives ChatRepository and the direct-chat opener against a fresh local server and a Room
 * database, with ann as the acting user and bob as the other account. Most tests create server
 * state through raw posts, run one repository sync as ann, then call the repository and check both
 * the returned Success or Failure and the server's room state, read back with ann's token. The
 * online field feeds the opener's connectivity check, so a test can switch it off partway through.
 * The last test instead runs the app's Session and photo picker from pick to upload to discard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import android.content.Context;

import androidx.room.Room;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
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

// The people jobs below the screens: the people of the groups and opening a direct chat (NC1).
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private StubServer server;
    private MatrixClient client;
    private MileDexDatabase database;
    private ChatRepository repository;
    private StoredSessionRecord ann;
    private StoredSessionRecord bob;
    /**
     * Read by the isOnline lambda in open on every call, so changing it affects only later opens.
     */
    private boolean online = true;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        client = new MatrixClient();
        Context context = RuntimeEnvironment.getApplication();
        // A file database with every migration from 1 to 9 registered, unlike the in-memory
        // database used elsewhere.
        database = Room.databaseBuilder(context, MileDexDatabase.class, "miledex-people-test.db")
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
        // Both accounts exist and are logged in before every test, so each test starts from two
        // signed-in users.
        ann = login("ann", "password1");
        bob = login("bob", "password2");
    }

    @After
    public void stop() {
        database.close();
        client.close();
        server.stop();
        System.clearProperty("miledex.server");
    }

    @Test
    public void thePeopleOfTheGroupsAreListedWithoutTheUser() {
        // post returns the new room's id, and the invite list makes ann invited from the start.
        String groupId = post(bob, "createRoom", "{\"name\":\"Hikers\",\"preset\":\"private_chat\",\"invite\":[\"" + ann.userId + "\"]}");
        post(ann, "join/" + groupId, "{}");
        sync();

        // The list holds only bob: ann shares the group but is the user herself, so she is left
        // out.
        assertEquals(Collections.singletonList(new FoundUser(bob.userId, "bob", "bob", null)), repository.contacts(ann.userId));
    }

    @Test
    public void aDirectChatIsCreatedMarkedDirectAndThenReused() {
        Object first = open(bob.userId);
        // The first open creates the room and returns its id.
        String roomId = (String) ((Success) first).value;
        sync();

        // After the sync the stored chat is a direct chat with bob as its peer.
        ChatEntity chat = repository.getDao().findByKey(roomId);
        assertEquals(RoomKind.DIRECT_CHAT.name(), chat.kind);
        assertEquals(bob.userId, chat.directPeerUserId);
        // A second open finds that chat and returns its id again instead of making another room.
        assertEquals(new Success(roomId), open(bob.userId));
        // Bob is invited to it.
        assertTrue(bobSync().contains(roomId));
    }

    @Test
    public void aPendingDirectInvitationIsJoinedInsteadOfCreatingARoom() {
        // bob creates the direct room, so ann holds a pending invitation, which the sync brings in
        // as the one invite.
        String roomId = (String) ((Success) await(cont -> client.createDirectRoom(bob.accessToken, ann.userId, (kotlin.coroutines.Continuation) cont))).value;
        sync();
        assertEquals(1, repository.invites().size());

        // Opening a chat with bob joins that room and returns its id, which clears the invitation.
        assertEquals(new Success(roomId), open(bob.userId));
        assertTrue(repository.invites().isEmpty());
    }

    @Test
    public void noChatWithOneselfAndNoCreationOffline() {
        // Opening a chat with oneself fails with 400 M_UNKNOWN; this runs while still online.
        assertEquals(new Failure(new MatrixError(400, "M_UNKNOWN")), open(ann.userId));
        online = false;
        // Once offline, opening a chat with bob fails with NoInternetError.
        assertEquals(new Failure(NoInternetError.INSTANCE), open(bob.userId));
    }

    @Test
    public void aUsernameIsLookedUpOnTheOwnServer() {
        Object found = await(cont -> repository.lookupUser(ann, bob.userId, (kotlin.coroutines.Continuation) cont));
        // A known id returns the name "bob"; an unknown one returns LookupNotFound, still inside
        // Success.
        assertEquals(new Success(new LookupFound("bob", null)), found);
        Object missing = await(cont -> repository.lookupUser(ann, "@nobody:localhost", (kotlin.coroutines.Continuation) cont));
        assertEquals(new Success(LookupNotFound.INSTANCE), missing);
    }

    @Test
    public void anInvitationIsSentAndCancelled() {
        String groupId = post(ann, "createRoom", "{\"name\":\"Hikers\",\"preset\":\"private_chat\"}");
        assertEquals(new Success(Unit.INSTANCE), await(cont -> repository.inviteUsers(ann, groupId, Collections.singletonList(bob.userId), (kotlin.coroutines.Continuation) cont)));
        // The member event's membership turns to invite, and removeMember then turns it to leave.
        assertTrue(state(groupId, "m.room.member/" + bob.userId).contains("\"invite\""));

        assertTrue(await(cont -> repository.removeMember(ann, groupId, bob.userId, (kotlin.coroutines.Continuation) cont)) instanceof Success);
        assertTrue(state(groupId, "m.room.member/" + bob.userId).contains("\"leave\""));
    }

    @Test
    public void aMemberIsMadeAdminAndBackAndTheGroupSettingsChange() {
        String groupId = post(ann, "createRoom", "{\"name\":\"Hikers\",\"preset\":\"private_chat\",\"invite\":[\"" + bob.userId + "\"]}");
        post(bob, "join/" + groupId, "{}");
        String[] saved = new String[1];
        // Records the room id the repository reports after a role change.
        RoleEditListener listener = roomId -> saved[0] = roomId;

        // Level 50 appears under users; passing null removes bob's entry altogether.
        assertTrue(await(cont -> repository.updateRoles(ann, groupId, new RoomRoleEdit(bob.userId, 50), listener, (kotlin.coroutines.Continuation) cont)) instanceof Success);
        assertEquals(groupId, saved[0]);
        assertTrue(state(groupId, "m.room.power_levels").contains("\"" + bob.userId + "\":50"));
        assertTrue(await(cont -> repository.updateRoles(ann, groupId, new RoomRoleEdit(bob.userId, null), listener, (kotlin.coroutines.Continuation) cont)) instanceof Success);
        assertFalse(state(groupId, "m.room.power_levels").contains(bob.userId));

        // Announcement mode raises events_default to 50, and turning history visibility off sets
        // it to joined.
        assertTrue(await(cont -> repository.setAnnouncementMode(ann, groupId, true, (kotlin.coroutines.Continuation) cont)) instanceof Success);
        assertTrue(state(groupId, "m.room.power_levels").contains("\"events_default\":50"));
        assertTrue(await(cont -> repository.setHistoryVisibility(ann, groupId, false, (kotlin.coroutines.Continuation) cont)) instanceof Success);
        assertTrue(state(groupId, "m.room.history_visibility").contains("\"joined\""));
        // A member without the power level is refused by the server.
        Object refused = await(cont -> repository.setAnnouncementMode(bob, groupId, false, (kotlin.coroutines.Continuation) cont));
        assertEquals(new Failure(new MatrixError(403, "M_FORBIDDEN")), refused);
    }

    // ST1/EG1/NG1: a photo chosen in the picker is prepared as a draft JPEG, uploaded as the avatar, and discarded.
    @Test
    public void aChosenPhotoIsPreparedUploadedAndDiscarded() throws Exception {
        // The application's own Session is used and is closed in finally even if an assert fails.
        Session session = ((org.miledex.android.MileDexApplication) RuntimeEnvironment.getApplication()).getSession();
        try {
            assertTrue(((Success) await(cont -> session.login("ann", "password1", (kotlin.coroutines.Continuation) cont))).value instanceof LoginSuccess);
            java.io.File picked = java.io.File.createTempFile("picked", ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
                // A 2400 by 1200 PNG, wider than the draft the picker makes.
                android.graphics.Bitmap.createBitmap(2400, 1200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            // Chosen in the gallery: the picker prepares it and hands it to the screen.
            androidx.activity.ComponentActivity activity = org.robolectric.Robolectric.buildActivity(androidx.activity.ComponentActivity.class).create().get();
            PreparedAvatarPhoto[] picks = new PreparedAvatarPhoto[1];
            MediaPickerViewModel picker = new MediaPickerViewModel(activity, session, null,
                    p -> picks[0] = p, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
            new MediaPickCallback(picker, (byte) 0).onActivityResult(android.net.Uri.fromFile(picked));
            // Preparation runs in the background, so busy is true right after the pick.
            assertTrue(picker.busy);
            // Polls for up to 10 seconds, idling the main looper every 20 ms so results posted to
            // the main thread are delivered.
            long deadline = System.currentTimeMillis() + 10_000L;
            while (picker.busy && System.currentTimeMillis() < deadline) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20L);
            }
            PreparedAvatarPhoto photo = picks[0];
            java.io.File draft = new java.io.File(photo.previewFilePath);
            android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(draft.getPath(), bounds);
            // Only the bounds are decoded, and the 2400-pixel width comes out as 1024.
            assertEquals(1024, bounds.outWidth);

            String mxc = (String) ((Success) await(cont -> session.uploadAvatar(photo, (kotlin.coroutines.Continuation) cont))).value;
            Request download = new Request.Builder().url(server.baseUrl() + "/_matrix/media/v3/download/" + mxc.substring("mxc://".length())).build();
            try (okhttp3.Response response = client.httpClient.newCall(download).execute()) {
                // The uploaded bytes match the draft file exactly.
                assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(draft.toPath()), response.body().bytes()));
            }
            session.discard(photo);
            // discard deletes the draft file.
            assertFalse(draft.exists());
        } finally {
            session.close();
        }
    }

    /**
     * Reads a state event with ann's token. Spaces are removed so the contains checks do not
     * depend on how the JSON is formatted.
     */
    private String state(String roomId, String typeAndKey) {
        Request request = new Request.Builder().url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/rooms").addPathSegment(roomId)
                .addPathSegment("state").addPathSegments(typeAndKey).build())
                .header("Authorization", "Bearer " + ann.accessToken).build();
        try (okhttp3.Response response = client.httpClient.newCall(request).execute()) {
            return response.body().string().replace(" ", "");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens a direct chat as ann through RoomCoroutine, with the current value of online.
     */
    private Object open(String userId) {
        Function1 onUpdate = cont -> Unit.INSTANCE;
        Function0 isOnline = () -> online;
        return await(cont -> RoomCoroutine.INSTANCE.openDirectChat(onUpdate, isOnline, ann, repository, userId, (kotlin.coroutines.Continuation) cont));
    }

    /**
     * One sync as ann with a 5000 ms timeout, which must return Success.
     */
    private void sync() {
        Function1 onRoomList = cont -> Unit.INSTANCE;
        assertEquals(new Success(Unit.INSTANCE), await(cont -> repository.sync(ann, 5000L, onRoomList, (kotlin.coroutines.Continuation) cont)));
    }

    /**
     * bob's raw sync body, checked only for whether it contains a room id.
     */
    private String bobSync() {
        Request request = new Request.Builder().url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/sync").build())
                .header("Authorization", "Bearer " + bob.accessToken).build();
        try (okhttp3.Response response = client.httpClient.newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Asserts 200 and returns room_id, so it suits only endpoints whose answer carries one, such
     * as createRoom and join.
     */
    private String post(StoredSessionRecord user, String endpoint, String body) {
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(user.accessToken, endpoint, body)).execute()) {
            assertEquals(200, response.code());
            return kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                    JsonConfig.json.parseToJsonElement(response.body().string())).get("room_id")).getContent();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private StoredSessionRecord login(String username, String password) {
        ServerLoginError login = AppDriver.serverLogin(client, username, password);
        // Unlike the records in other tests, this one keeps the login's device id.
        return new StoredSessionRecord(login.accessToken, login.userId, username, login.deviceId, null, null, null);
    }

}
