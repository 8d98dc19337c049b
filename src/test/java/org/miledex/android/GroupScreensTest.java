/*
 * Tests the group screens reached from a group chat against the driver's server. Rooms, joins,
 * kicks and power levels are set up directly through driver.post and a MatrixClient kept by the
 * test. Results are read back the same way, each client call passed its continuation through
 * AppDriver.await. openGroupInfoAs signs a user in, launches, taps the group in the list and then
 * the chat's title; openEditGroup and openInviteMembers go on from Group info. find and click walk
 * a given view tree, for views such as the chats menu popup.
 */
package org.miledex.android;

import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChangeOwnerActivity;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.GroupInfoActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.EditGroupActivity;
import org.miledex.android.ui.InviteMembersActivity;
import org.miledex.android.ui.NewGroupActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import kotlin.coroutines.Continuation;
import okhttp3.Request;
import unnamed.JsonConfig;
import unnamed.KotlinUtils;
import unnamed.LoginIdentifierPayload;
import unnamed.LoginRequestBody;
import unnamed.MatrixClient;
import unnamed.MatrixMessagesResponse;
import unnamed.MatrixRawEvent;
import unnamed.ResponseParser;
import unnamed.Success;
import unnamed.ServerLoginError;

// The group screens from a group chat: Group info, Invite members, a person picked, the server holds the invite.
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    private AppDriver driver;
    /**
     * The test's own client, apart from the app's session; every call passes the token of the user
     * it acts as.
     */
    private MatrixClient client;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
        driver.server.addAccount("bob", "password1");
        driver.server.addAccount("carl", "password1");
        driver.allowNotifications();
        client = new MatrixClient();
    }

    @After
    public void stop() {
        driver.close();
    }

    /**
     * Reads one page of the room's messages, with both optional arguments null, and looks for a
     * member event whose state key is userId and whose content text contains invite in quotes. The
     * result is cast to Success, so any other result throws.
     */
    private boolean serverHasInvite(String token, String roomId, String userId) {
        MatrixMessagesResponse page = (MatrixMessagesResponse) ((Success) await(cont -> client.getMessages(token, roomId, null, null, (Continuation) cont))).value;
        for (Object event : page.chunk) {
            MatrixRawEvent raw = (MatrixRawEvent) event;
            if ("m.room.member".equals(raw.type) && userId.equals(raw.stateKey) && raw.content.toString().contains("\"invite\"")) return true;
        }
        return false;
    }

    /**
     * Reads the same page as serverHasInvite. The quotes around name make the match whole, so Hike
     * would not match a room named Hikers.
     */
    private boolean serverHasName(String token, String roomId, String name) {
        MatrixMessagesResponse page = (MatrixMessagesResponse) ((Success) await(cont -> client.getMessages(token, roomId, null, null, (Continuation) cont))).value;
        for (Object event : page.chunk) {
            MatrixRawEvent raw = (MatrixRawEvent) event;
            if ("m.room.name".equals(raw.type) && raw.content.toString().contains("\"" + name + "\"")) return true;
        }
        return false;
    }

    /** The view under root whose text or description is label, or null. */
    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if ((view instanceof TextView && label.contentEquals(((TextView) view).getText()))
                || label.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The label often sits on a text inside a clickable row, so the walk climbs parents till one
     * takes clicks. The assert fails if no parent does or nothing matched.
     */
    private void click(View root, String label) {
        View view = find(root, label);
        while (view != null && !view.isClickable()) view = (View) view.getParent();
        assertTrue("nothing to tap: " + label, view != null);
        view.performClick();
        // Lets the click's effects run before the caller goes on.
        driver.settle(100);
    }

    private String room(String token, String name, String... joiners) throws Exception {
        StringBuilder invite = new StringBuilder();
        for (String userId : joiners) invite.append(invite.length() == 0 ? "" : ",").append('"').append(userId).append('"');
        String created = driver.post(token, "createRoom", "{\"name\":\"" + name + "\",\"invite\":[" + invite + "]}");
        return roomIdOf(created);
    }

    /**
     * Takes room_id out of the createRoom reply.
     */
    private static String roomIdOf(String created) {
        return kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
                JsonConfig.json.parseToJsonElement(created)).get("room_id")).getContent();
    }

    /** A group called name that owner made with member invited, and member joined; its room id. */
    private String joinedRoom(ServerLoginError owner, String name, ServerLoginError member) throws Exception {
        String roomId = room(owner.accessToken, name, member.userId);
        // The member accepts the invite made with the room, so both owner and member are joined.
        driver.post(member.accessToken, "join/" + roomId, "{}");
        return roomId;
    }

    @Test
    public void aPersonPickedOnInviteMembersIsInvitedOnTheServer() throws Exception {
        // Only bob's token is needed, to create the rooms and later read them.
        String bob = driver.token("bob").accessToken;
        ServerLoginError ann = driver.token("ann");
        ServerLoginError carl = driver.token("carl");
        // Carl shares another group with ann, so he is among her people.
        String trail = room(bob, "Trail", ann.userId, carl.userId);
        driver.post(ann.accessToken, "join/" + trail, "{}");
        driver.post(carl.accessToken, "join/" + trail, "{}");
        // Hikers holds only bob and ann, so carl is someone ann can invite.
        String hikers = room(bob, "Hikers", ann.userId);
        driver.post(ann.accessToken, "join/" + hikers, "{}");

        openInviteMembers("Hikers");
        driver.waitFor(() -> driver.shows("carl"));
        driver.tap("carl");
        // Picking carl counts him into the invite button's label.
        driver.waitFor(() -> driver.shows("Invite 1 person"));
        driver.tap("Invite 1 person");
        // Read with bob's token, as a member of Hikers; the wait lasts until the invite reaches
        // the server.
        driver.waitFor(() -> serverHasInvite(bob, hikers, carl.userId));
        // After inviting, the screen closes back to Group info.
        driver.waitForScreen(GroupInfoActivity.class);
    }

    /** Ann opens the group's chat, its info, then Invite members. */
    private void openInviteMembers(String group) {
        openGroupInfo(group);
        driver.waitFor(() -> driver.shows("Invite members"));
        driver.tap("Invite members");
        driver.waitForScreen(InviteMembersActivity.class);
    }

    @Test
    public void aPersonFoundByUsernameIsInvitedAndAnUnknownUsernameIsRefused() throws Exception {
        String bob = driver.token("bob").accessToken;
        ServerLoginError ann = driver.token("ann");
        ServerLoginError carl = driver.token("carl");
        // Carl shares no group with ann: only his username finds him.
        String hikers = room(bob, "Hikers", ann.userId);
        driver.post(ann.accessToken, "join/" + hikers, "{}");

        openInviteMembers("Hikers");
        driver.waitFor(() -> driver.shows("Invite by username"));
        driver.tap("Invite by username");
        driver.type("Username", "nobody");
        driver.tap("Find");
        // A username no one has gives this message.
        driver.waitFor(() -> driver.shows("No one has this username."));
        driver.type("Username", "carl");
        driver.tap("Find");
        driver.waitFor(() -> driver.shows("Select"));
        // A username too short to look up finds no one, not the person found before.
        driver.type("Username", "ca");
        driver.tap("Find");
        driver.waitFor(() -> driver.shows("No one has this username."));
        driver.type("Username", "carl");
        driver.tap("Find");
        driver.waitFor(() -> driver.shows("Select"));
        // Select adds the found person to the picked ones, which the button's count then shows.
        driver.tap("Select");
        driver.waitFor(() -> driver.shows("Invite 1 person"));
        driver.tap("Invite 1 person");
        driver.waitFor(() -> serverHasInvite(bob, hikers, carl.userId));
        driver.waitForScreen(GroupInfoActivity.class);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aGroupMadeFromTheChatsMenuIsOnTheServerWithItsNameAndTheInvite() throws Exception {
        String bob = driver.token("bob").accessToken;
        ServerLoginError ann = driver.token("ann");
        ServerLoginError carl = driver.token("carl");
        // An organizers group lets ann make groups; carl, in it too, is among her people.
        String created = driver.post(bob, "createRoom", "{\"name\":\"Organizers\",\"creation_content\":{\"type\":\"org.miledex.organizers\"},"
                + "\"invite\":[\"" + ann.userId + "\",\"" + carl.userId + "\"]}");
        // The creation_content type above marks this room as an organizers group; ann and carl
        // were invited when it was made.
        String organizers = roomIdOf(created);
        driver.post(ann.accessToken, "join/" + organizers, "{}");
        driver.post(carl.accessToken, "join/" + organizers, "{}");

        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows("Organizers"));
        ChatsActivity chats = (ChatsActivity) driver.top();
        // The menu is opened only once the session reports an organizer group for ann.
        driver.waitFor(() -> chats.getMileDexApplication().getSession().getHasOrganizerGroupState().getValue());
        // More options is matched by content description, searched from the chat list window's
        // decor view.
        click(chats.getWindow().getDecorView(), "More options");
        // The open menu is a PopupWindow held by callSessionManager; its content lies in its own
        // window, so the search starts from the popup's content view.
        click(((PopupWindow) chats.callSessionManager.holder).getContentView(), "New group");
        driver.waitForScreen(NewGroupActivity.class);
        NewGroupActivity screen = (NewGroupActivity) driver.top();
        // The name is set straight into the field's EditText and then settled, so the screen sees
        // it before Next.
        screen.nameField.getEditText().setText("Hikers");
        driver.settle(20);
        driver.tap("Next");
        driver.waitFor(() -> driver.shows("carl"));
        driver.tap("carl");
        driver.tap("Create group");
        driver.waitForScreen(ChatActivity.class);
        // The chat screen started last holds the new room's id.
        String roomId = driver.lastStarted().getStringExtra("chat_id");
        // Read with ann's token, since she made the group.
        assertTrue(serverHasName(ann.accessToken, roomId, "Hikers"));
        assertTrue(serverHasInvite(ann.accessToken, roomId, carl.userId));
    }

    @Test
    public void groupInfoClosesOnceTheUserIsRemovedFromTheGroup() throws Exception {
        String bob = driver.token("bob").accessToken;
        ServerLoginError ann = driver.token("ann");
        String hikers = room(bob, "Hikers", ann.userId);
        driver.post(ann.accessToken, "join/" + hikers, "{}");

        // Group info counts as loaded once bob shows among the members.
        GroupInfoActivity screen = openGroupInfo("Hikers");
        driver.waitFor(() -> driver.shows("bob"));
        // Bob removes ann; the next state of the group, no longer joined, closes her screen.
        driver.post(bob, "rooms/" + hikers + "/kick", "{\"user_id\":\"" + ann.userId + "\"}");
        // Only the finishing of the activity is awaited; nothing on screen is tapped.
        driver.waitFor(screen::isFinishing);
    }

    /**
     * Matches the text "<userId>":<level> in the power levels state; for bob made admin that is
     * his id in quotes followed by :50.
     */
    private boolean serverGivesLevel(String token, String roomId, String userId, int level) {
        return serverState(token, roomId, "m.room.power_levels").contains("\"" + userId + "\":" + level);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void theOwnerMakesAMemberAnAdminFromGroupInfo() throws Exception {
        ServerLoginError ann = driver.token("ann");
        ServerLoginError bob = driver.token("bob");
        // ann creates Hikers and so owns it; bob joins as a plain member.
        String hikers = joinedRoom(ann, "Hikers", bob);

        openGroupInfo("Hikers");
        driver.waitFor(() -> driver.shows("bob"));
        driver.tap("bob");
        // Make admin is on the sheet that tapping bob opens.
        driver.tap("Make admin");
        driver.waitFor(() -> driver.shows("bob is now an admin"));
        // Admin is level 50 on the server; the list then labels bob as admin.
        assertTrue(serverGivesLevel(ann.accessToken, hikers, bob.userId, 50));
        driver.waitFor(() -> driver.shows("bob (admin)"));
    }

    @Test
    public void aMemberSeesTheOwnersUserIdAndNoActionOnTheOwnersSheet() throws Exception {
        ServerLoginError bob = driver.token("bob");
        // Here bob owns the group and ann is only a member.
        joinedRoom(bob, "Hikers", driver.token("ann"));

        openGroupInfo("Hikers");
        driver.waitFor(() -> driver.shows("bob"));
        driver.tap("bob");
        assertTrue(driver.shows("User ID: " + bob.userId) && driver.shows("Copy user ID"));
        // None of the member actions shows on the owner's sheet when a member opens it.
        assertTrue(!driver.shows("Make admin") && !driver.shows("Remove as admin") && !driver.shows("Remove from group"));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void theOwnerLeavingHandsTheGroupToThePickedMember() throws Exception {
        ServerLoginError ann = driver.token("ann");
        ServerLoginError bob = driver.token("bob");
        // Bob is an organizer, so he may take the group over.
        String organizers = driver.post(bob.accessToken, "createRoom", "{\"name\":\"Organizers\",\"creation_content\":{\"type\":\"org.miledex.organizers\"},"
                + "\"invite\":[\"" + ann.userId + "\"]}");
        // bob made the organizers room with ann invited, so only ann's join is posted.
        driver.post(ann.accessToken, "join/" + roomIdOf(organizers), "{}");
        // ann owns Hikers, and bob is its only other member.
        String hikers = joinedRoom(ann, "Hikers", bob);

        openGroupInfo("Hikers");
        driver.waitFor(() -> driver.shows("Leave group"));
        driver.tap("Leave group");
        // An owner leaving is asked to choose a new owner first.
        driver.waitFor(() -> driver.shows("Choose new owner"));
        driver.tap("Choose new owner");
        driver.waitForScreen(ChangeOwnerActivity.class);
        driver.waitFor(() -> driver.shows("bob"));
        driver.tap("bob");
        // The first Make owner asks to confirm, which the Cancel button shows; the second tap
        // confirms.
        driver.tap("Make owner");
        driver.waitFor(() -> driver.shows("Cancel"));
        driver.tap("Make owner");
        // The new owner gets level 100.
        driver.waitFor(() -> serverGivesLevel(ann.accessToken, hikers, bob.userId, 100));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aMemberWhoConfirmsLeavingIsNoLongerInTheGroupOnTheServer() throws Exception {
        ServerLoginError ann = driver.token("ann");
        ServerLoginError bob = driver.token("bob");
        String hikers = joinedRoom(ann, "Hikers", bob);

        // bob, a plain member, opens Group info from his own app.
        GroupInfoActivity screen = openGroupInfoAs("bob", "Hikers");
        driver.waitFor(() -> driver.shows("Leave group"));
        driver.tap("Leave group");
        // The confirm dialog names the group.
        driver.waitFor(() -> driver.shows("Leave Hikers?"));
        driver.tap("Leave");
        driver.waitFor(screen::isFinishing);
        // bob's member state, read with ann's token, is leave.
        assertTrue(serverState(ann.accessToken, hikers, "m.room.member/" + bob.userId).contains("\"leave\""));
    }

    /**
     * type may carry a state key after a slash, as m.room.member/ plus a user id. The state's
     * value comes back as text for contains checks, and any result but Success throws.
     */
    private String serverState(String token, String roomId, String type) {
        return ((Success) await(cont -> client.getRoomState(token, roomId, type, (Continuation) cont))).value.toString();
    }

    /** Ann's app from its start to Group info for the group called name. */
    private GroupInfoActivity openGroupInfo(String name) {
        return openGroupInfoAs("ann", name);
    }

    /** The user's app from its start to Group info for the group called name. */
    private GroupInfoActivity openGroupInfoAs(String user, String name) {
        // Leaves the user signed in, so the launch opens the chat list.
        driver.earlierRun(user, "password1").close();
        driver.launch();
        driver.waitFor(() -> driver.shows(name));
        // The name is tapped twice: here on the row in the chat list.
        driver.tap(name);
        driver.waitForScreen(ChatActivity.class);
        driver.waitForText(name);   // the title, once the chat has loaded
        // And here on the chat's title, which opens Group info.
        driver.tap(name);
        driver.waitForScreen(GroupInfoActivity.class);
        return (GroupInfoActivity) driver.top();
    }

    /** Ann's app from its start to Edit group for the group called name. */
    private void openEditGroup(String name) {
        openGroupInfo(name);
        // Edit shows only once Group info has loaded the group.
        driver.waitFor(() -> driver.shows("Edit"));
        driver.tap("Edit");
        driver.waitForScreen(EditGroupActivity.class);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void anOrganizerRenamesTheGroupWithADescriptionAndAPhotoAndTheServerHasThem() throws Exception {
        ServerLoginError ann = driver.token("ann");
        ServerLoginError bob = driver.token("bob");
        String hikers = joinedRoom(ann, "Hikers", bob);
        // Writes a 64 by 64 PNG to a temp file to hand the photo picker.
        java.io.File picked = java.io.File.createTempFile("picked", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        openEditGroup("Hikers");
        driver.type("Group name", "Summit");
        driver.type("Description", "Walks on Sundays");
        driver.tap("Change photo");
        driver.tap("Choose a photo");
        // Answers the last outside intent the app started, the picker, with OK and the file's Uri.
        driver.answer(driver.external.get(driver.external.size() - 1), android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        EditGroupActivity screen = (EditGroupActivity) driver.top();
        // Waits till the picked file is prepared and the screen holds the photo to set.
        driver.waitFor(() -> !screen.photoPicker.busy && screen.photoState != null);
        driver.tap("Save");
        // Save returns to Group info once the rename reaches the server, and the topic and the
        // avatar's mxc URI are checked after it.
        driver.waitFor(() -> serverHasName(ann.accessToken, hikers, "Summit"));
        driver.waitForScreen(GroupInfoActivity.class);
        assertTrue(serverState(ann.accessToken, hikers, "m.room.topic").contains("Walks on Sundays"));
        assertTrue(serverState(ann.accessToken, hikers, "m.room.avatar").contains("mxc://"));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aPhotoWhoseUploadFailsLeavesTheGroupEditableWithTheFailureShown() throws Exception {
        // With no joiners the invite list is empty, and ann is alone in the room.
        room(driver.token("ann").accessToken, "Hikers");
        java.io.File picked = java.io.File.createTempFile("picked", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        openEditGroup("Hikers");
        driver.tap("Change photo");
        driver.tap("Choose a photo");
        driver.answer(driver.external.get(driver.external.size() - 1), android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        EditGroupActivity screen = (EditGroupActivity) driver.top();
        driver.waitFor(() -> !screen.photoPicker.busy && screen.photoState != null);
        // The prepared photo is gone before Save, so its upload fails.
        new java.io.File(((unnamed.SetPhoto) screen.photoState).photo.previewFilePath).delete();
        driver.tap("Save");
        // After the failure the button reads Save again, not Saving…, so the user can try once
        // more.
        driver.waitFor(() -> driver.shows("That did not work. Try again."));
        assertTrue(!driver.shows("Saving…") && driver.shows("Save"));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void editGroupShowsTheGroupsPhotoOverItsInitials() throws Exception {
        ServerLoginError ann = driver.token("ann");
        String hikers = room(ann.accessToken, "Hikers");
        // Uploads a 48 by 48 PNG and sets its content URI as the room's avatar through the test's
        // client.
        String photo = driver.upload(ann.accessToken, "hikers.png", "image/png", AppDriver.png(48, 48));
        kotlinx.serialization.json.JsonObject state = (kotlinx.serialization.json.JsonObject) JsonConfig.json.parseToJsonElement("{\"url\":\"" + photo + "\"}");
        await(cont -> client.setRoomState(ann.accessToken, hikers, "m.room.avatar", state, (Continuation) cont));

        openEditGroup("Hikers");
        EditGroupActivity screen = (EditGroupActivity) driver.top();
        unnamed.AvatarView avatar = screen.photoRow.getAvatar();
        // The initials come from the group name, H for Hikers, before any photo.
        assertTrue("H".contentEquals(avatar.initialsView.getText()));
        // The photo, fetched from the server into the media cache, goes to the image loader to
        // show over the initials (Robolectric's legacy graphics decode no file, so the test stops there).
        driver.waitFor(() -> avatar.filePath != null && avatar.request != null);
        // The cached file holds the uploaded bytes unchanged.
        org.junit.Assert.assertArrayEquals(AppDriver.png(48, 48), java.nio.file.Files.readAllBytes(new java.io.File(avatar.filePath).toPath()));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void editGroupClosesOnceTheUserIsRemovedFromTheGroup() throws Exception {
        ServerLoginError bob = driver.token("bob");
        ServerLoginError ann = driver.token("ann");
        String hikers = room(bob.accessToken, "Hikers", ann.userId);
        driver.post(ann.accessToken, "join/" + hikers, "{}");
        // Ann is an admin, so she may edit the group.
        kotlinx.serialization.json.JsonObject levels = (kotlinx.serialization.json.JsonObject) JsonConfig.json.parseToJsonElement(
                "{\"users\":{\"" + bob.userId + "\":100,\"" + ann.userId + "\":50},\"kick\":50}");
        // Sets ann at 50 and the kick level at 50, with bob at 100 as owner.
        await(cont -> client.setRoomState(bob.accessToken, hikers, "m.room.power_levels", levels, (Continuation) cont));

        openEditGroup("Hikers");
        EditGroupActivity screen = (EditGroupActivity) driver.top();
        // The screen's collectors see the next state of the group, no longer joined, and close it.
        driver.post(bob.accessToken, "rooms/" + hikers + "/kick", "{\"user_id\":\"" + ann.userId + "\"}");
        // Only the finishing of the activity is awaited.
        driver.waitFor(screen::isFinishing);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aBlankGroupNameIsRefusedOnTheScreenAndNothingIsSent() throws Exception {
        ServerLoginError ann = driver.token("ann");
        String hikers = room(ann.accessToken, "Hikers");
        openEditGroup("Hikers");
        // A name of spaces alone is refused like an empty one.
        driver.type("Group name", "   ");
        driver.tap("Save");
        assertTrue(driver.shows("Enter a group name of up to 50 characters."));
        // The screen stays open for another try.
        assertTrue(driver.top() instanceof EditGroupActivity);
        // The server still holds the old name, so nothing was sent.
        assertTrue(serverState(ann.accessToken, hikers, "m.room.name").contains("\"Hikers\""));
    }
}
