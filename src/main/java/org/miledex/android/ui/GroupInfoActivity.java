/*
 * Shows a group chat's info screen and runs the actions started from it: member changes, owner
 * change, invitations and leaving. onCreate needs a chat id and an active account. It builds a
 * toolbar with a hidden edit button over a list driven by GroupInfoAdapter2, registers the chat
 * with the session through openGroupInfo and launches the screen's coroutine. onStart and onStop
 * start and cancel a second coroutine, and adapter callbacks lead to showPerson, confirmLeave,
 * inviteMembers and cancelInvitation. onDestroy dismisses the three dialogs, cancels the member,
 * action and leave jobs, and closes the session's group info only if it still names this chat.
 */
package org.miledex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Locale;

import org.miledex.android.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

import unnamed.ActionButton;
import unnamed.ActionReference;
import unnamed.AccountStatus;
import unnamed.AppUtils2;
import unnamed.ButtonStyle;
import unnamed.ChatToolbar;
import unnamed.ClickListenerAdapter;
import unnamed.ConfirmDialog;
import unnamed.FoundUser;
import unnamed.GroupActionContinuation;
import unnamed.GroupInfoAdapter2;
import unnamed.GroupInfoCoroutine2;
import unnamed.GroupInfoCoroutine3;
import unnamed.GroupInfoMember;
import unnamed.GroupInfoState;
import unnamed.GroupScreensKt;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.MembershipAction;
import unnamed.ModalDialog;
import unnamed.Session;
import unnamed.SharedUtils;
import unnamed.vw;

public final class GroupInfoActivity extends LocalizedActivity {
    public static final int DEFAULT_GROUP_FLAGS;
    /**
     * Stays null when onCreate finishes early for a missing extra, which is why onDestroy tests it
     * before closing the session.
     */
    public String chatId;
    /**
     * Root content view; onCreate puts the whole screen layout inside it at child index 0.
     */
    public LoadingIndicator snackbar;
    public GroupInfoAdapter2 adapter;
    /**
     * Dialogs are kept so onDestroy can dismiss them; menuDialog also stops showPerson from
     * opening a second sheet.
     */
    public ModalDialog menuDialog;
    public ConfirmDialog pendingDialog;
    public ConfirmDialog leaveDialog;
    /**
     * Job of the running invitation cancel; cancelInvitation drops new requests while it is
     * active.
     */
    public Job membersJob;
    /**
     * Holds the membership action job launched by refreshMembers.
     */
    public Job loadJob;
    /**
     * While this job is active and chatLeft is false, onDestroy clears the session's group state
     * before cancelling it.
     */
    public Job leaveJob;
    public Job ownerJob;
    /**
     * Lives from onStart to onStop only.
     */
    public Job startJob;
    public boolean chatLeft;

    static {
        DEFAULT_GROUP_FLAGS = 0;
    }

    /**
     * Runs one membership action (make admin, remove admin or remove from group) on request
     * through GroupActionContinuation, which also receives the interact callback.
     */
    public final void refreshMembers(GroupInfoMember request, MembershipAction interaction, Function0<Unit> interact) {
        Job actionJob = this.loadJob;
        // Only one group action runs at a time; a second request is released right away
        if (actionJob != null && actionJob.isActive()) {
            interact.invoke();
            return;
        }
        // The new job replaces loadJob, which both the guard above and onDestroy read.
        this.loadJob = vw.w(AppUtils2.lifecycleScope(this), null, null, new GroupActionContinuation(this, request, interaction, interact, null, (byte) 2), 3);
    }

    /**
     * Opens ChangeOwnerActivity for this chat, using the session's current group info snapshot as
     * the gate; when any check fails the call does nothing.
     */
    public final void changeOwner() {
        GroupInfoState snapshot = getMileDexApplication().getSession().getGroupInfoState().getValue();
        if (snapshot != null) {
            String id = snapshot.chatId;
            String str = this.chatId;
            if (str == null) {
                vw.K("chatId");
                throw null;
            }
            // Start the owner change only for the open chat and when no owner change is running
            if (vw.d(id, str) && snapshot.mayChangeOwner) {
                Job actionJob = this.ownerJob;
                if (actionJob == null || !actionJob.isActive()) {
                    String str2 = this.chatId;
                    if (str2 == null) {
                        vw.K("chatId");
                        throw null;
                    }
                    // The chat id travels as the "chat_id" extra, the same key this screen reads
                    // in onCreate.
                    Intent putExtra = new Intent(this, ChangeOwnerActivity.class).putExtra("chat_id", str2);
                    startActivity(putExtra);
                    return;
                }
            }
        }
    }

    /**
     * Tells an owner that ownership must be handed over before leaving. With mayChangeOwner true
     * the dialog offers Choose owner, which calls changeOwner, plus Cancel; otherwise the positive
     * button reads Cancel, no negative label is passed and the listener does nothing.
     */
    public final void showOwnerLeaveDialog(GroupInfoState chat) {
        String string = getString(R.string.group_owner_leave_title);
        String string2 = getString(R.string.group_owner_leave_text);
        boolean isOwner = chat.mayChangeOwner;
        String positive = getString(isOwner ? R.string.group_choose_owner : R.string.common_cancel);
        String cancel = getString(R.string.common_cancel);
        String negative = !isOwner ? null : cancel;
        kotlin.jvm.functions.Function0<Unit> listener = () -> {
            if (isOwner) {
                changeOwner();
            }
            return Unit.INSTANCE;
        };
        ConfirmDialog dialog = new ConfirmDialog(this, string, string2, positive, negative, false, null, listener, 224);
        dialog.show();
        // Kept so onDestroy can dismiss it if the activity goes away while it is open.
        this.leaveDialog = dialog;
    }

    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);
        AppUtils2.setActivityStatusBar(this, false);
        String stringExtra = getIntent().getStringExtra("chat_id");
        // Without a chat id, or without an active account, the activity finishes before any view
        // is built.
        if (stringExtra == null) {
            finish();
            return;
        }
        this.chatId = stringExtra;
        if (getMileDexApplication().getSession().getAccountStatus().getValue() != AccountStatus.ACTIVE) {
            finish();
            return;
        }
        // The indicator becomes the content view; the screen layout is added into it further down
        // at index 0.
        this.snackbar = new LoadingIndicator(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundColor(getColor(R.color.ql_surface));
        // The toolbar's back action calls finish().
        ChatToolbar topBar = new ChatToolbar(this, getString(R.string.group_info), null, true, null,
                new ActionReference(0, this, GroupInfoActivity.class, "finish", "finish()V", 0, (byte) 18), 244);
        String string = getString(R.string.group_edit);
        ActionReference editAction = new ActionReference(0, this, GroupInfoActivity.class, "editGroup", "editGroup()V", 0, (byte) 17);
        // The edit button is added to the toolbar hidden (visibility 8) and is handed to the
        // coroutine launched at the end of onCreate.
        ActionButton button = new ActionButton(topBar.getContext(), ButtonStyle.TOP_BAR_TEXT, null, false, false, 60);
        button.setLabel(string);
        button.setOnClickListener(new ClickListenerAdapter(editAction, (byte) 17));
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        Context context2 = topBar.getContext();
        // A negative end margin of 12 dp pulls the button toward the toolbar's edge.
        layoutParams.setMarginEnd(SharedUtils.dp(context2, -12));
        topBar.addView(button, layoutParams);
        button.setVisibility(8);
        linearLayout.addView(topBar, new LinearLayout.LayoutParams(-1, -2));
        // The adapter formats with the app language's locale, or English when none is set.
        Locale current = appLanguage.locale;
        Locale resolvedLocale = current != null ? current : Locale.ENGLISH;
        // A member row opens the person sheet, leave goes to confirmLeave, invite to inviteMembers
        // and a pending invitee to cancelInvitation.
        this.adapter = new GroupInfoAdapter2(resolvedLocale,
                member -> { showPerson((GroupInfoMember) member); return Unit.INSTANCE; },
                new ActionReference(0, this, GroupInfoActivity.class, "confirmLeave", "confirmLeave()V", 0, (byte) 14),
                () -> { inviteMembers(); return Unit.INSTANCE; },
                person -> { cancelInvitation((FoundUser) person); return Unit.INSTANCE; });
        RecyclerView chatsRecyclerView = new RecyclerView(this);
        chatsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        GroupInfoAdapter2 groupInfoAdapter2 = this.adapter;
        if (groupInfoAdapter2 == null) {
            vw.K("adapter");
            throw null;
        }
        chatsRecyclerView.setAdapter(groupInfoAdapter2);
        // With no item animator, list updates redraw rows without change animations.
        chatsRecyclerView.setItemAnimator(null);
        // Height 0 with weight 1 lets the list take all the space left under the toolbar.
        linearLayout.addView(chatsRecyclerView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LoadingIndicator snackbar1 = this.snackbar;
        if (snackbar1 == null) {
            vw.K("snackbar");
            throw null;
        }
        snackbar1.addView(linearLayout, 0, new ViewGroup.LayoutParams(-1, -1));
        LoadingIndicator snackbar2 = this.snackbar;
        if (snackbar2 == null) {
            vw.K("snackbar");
            throw null;
        }
        setContentView(snackbar2);
        // The session learns which chat is open before the coroutine starts; onDestroy later
        // closes it only for this same chat.
        getMileDexApplication().getSession().openGroupInfo(stringExtra);
        vw.w(AppUtils2.lifecycleScope(this), null, null, new GroupInfoCoroutine3(this, button, null, (byte) 1), 3);
    }

    @Override
    public final void onDestroy() {
        // Dialogs still showing are dismissed so none outlives the activity's window.
        Dialog dialog = this.menuDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Dialog dialog2 = this.pendingDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        Dialog dialog3 = this.leaveDialog;
        if (dialog3 != null) {
            dialog3.dismiss();
        }
        Job actionJob = this.membersJob;
        if (actionJob != null) {
            actionJob.cancel(null);
        }
        Job actionJob2 = this.loadJob;
        if (actionJob2 != null) {
            actionJob2.cancel(null);
        }
        Job actionJob3 = this.leaveJob;
        // A leave still in flight that has not set chatLeft has its group state cleared here,
        // before the job is cancelled below.
        if (actionJob3 != null && actionJob3.isActive() && !this.chatLeft) {
            getMileDexApplication().getSession().clearGroupState();
        }
        Job actionJob4 = this.leaveJob;
        if (actionJob4 != null) {
            actionJob4.cancel(null);
        }
        if (this.chatId != null) {
            Session a = getMileDexApplication().getSession();
            String str = this.chatId;
            if (str == null) {
                vw.K("chatId");
                throw null;
            }
            // Close the group info session only if it still belongs to this chat
            synchronized (a.getGroupInfoLock()) {
                if (vw.d(a.getGroupInfoChatId(), str)) {
                    a.closeGroupInfo(false);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A finishing activity, such as one that ended early in onCreate, starts no coroutine.
        if (isFinishing()) {
            return;
        }
        // onStop cancels and clears this job, so the work runs only while the screen is started.
        this.startJob = vw.w(AppUtils2.lifecycleScope(this), null, null, new GroupInfoCoroutine2(this, null, (byte) 3), 3);
    }

    @Override
    public final void onStop() {
        Job actionJob = this.startJob;
        if (actionJob != null) {
            actionJob.cancel(null);
        }
        this.startJob = null;
        super.onStop();
    }

    // groups: the screen's actions (its drawing is SuspendActionHandler kind 4)
    /**
     * GI2: the person sheet: the user id, the member actions that the member's flags allow, and
     * "Copy user ID". An action keeps the sheet open, busy, until its progress handle closes it.
     */
    public final void showPerson(GroupInfoMember member) {
        // Only one person sheet at a time: a tap while one is showing is ignored.
        if (this.menuDialog != null && this.menuDialog.isShowing()) {
            return;
        }
        // The title falls back to the display value when the person has no name.
        String name = member.person.getName() != null ? member.person.getName() : member.person.getDisplay();
        ModalDialog dialog = new ModalDialog(this, name, getString(R.string.person_user_id, member.person.getId()));
        // Each member action appears only when that member's own flag allows it; Copy user ID is
        // always added.
        if (member.mayMakeAdmin) addMemberAction(dialog, member, MembershipAction.MAKE_ADMIN, R.string.person_make_admin, R.drawable.ic_person_add);
        if (member.mayRemoveAdmin) addMemberAction(dialog, member, MembershipAction.REMOVE_ADMIN, R.string.person_remove_admin, R.drawable.ic_block);
        if (member.mayRemoveFromGroup) addMemberAction(dialog, member, MembershipAction.REMOVE_FROM_GROUP, R.string.person_remove_from_group, R.drawable.ic_group_off);
        ModalDialog.addAction(dialog, R.id.sheet_action_copy, R.drawable.ic_content_copy, getString(R.string.person_copy_user_id), null, false, null,
                () -> {
                    android.content.ClipboardManager clipboard = getSystemService(android.content.ClipboardManager.class);
                    // The clip is labelled with the shown name and holds the user id as plain
                    // text.
                    clipboard.setPrimaryClip(android.content.ClipData.newPlainText(name, member.person.getId()));
                    return Unit.INSTANCE;
                }, 0);
        dialog.show();
        // Stored so the guard above and onDestroy can see it.
        this.menuDialog = dialog;
    }

    /**
     * Adds one member action row to the sheet; tapping it passes the member and action to
     * refreshMembers with a callback that dismisses the sheet. REMOVE_FROM_GROUP is the only
     * action that passes true to addAction.
     */
    private void addMemberAction(ModalDialog sheet, GroupInfoMember member, MembershipAction action, int label, int icon) {
        String text = getString(label);
        ModalDialog.addAction(sheet, View.NO_ID, icon, text, null, action == MembershipAction.REMOVE_FROM_GROUP, text,
                () -> { refreshMembers(member, action, () -> { sheet.dismiss(); return Unit.INSTANCE; }); return Unit.INSTANCE; }, 0);
    }

    /** GI3: starts the invite session and opens the invite screen. */
    public final void inviteMembers() {
        GroupInfoState state = getMileDexApplication().getSession().getGroupInfoState().getValue();
        // Does nothing unless the session's group info is for this chat and allows inviting.
        if (state == null || !vw.d(state.chatId, this.chatId) || !state.mayInvite) {
            return;
        }
        // The invite session has to be started first, because InviteMembersActivity finishes at
        // once unless the invite state's chat id matches its "chat_id" extra.
        getMileDexApplication().getSession().startInvite(this.chatId);
        startActivity(new Intent(this, InviteMembersActivity.class).putExtra("chat_id", this.chatId));
    }

    /** GI4: cancels the pending invitation of person. */
    public final void cancelInvitation(FoundUser person) {
        Job job = this.membersJob;
        // Unlike refreshMembers, a second request while one is running is simply dropped and no
        // callback runs.
        if (job != null && job.isActive()) {
            return;
        }
        // The job from launchCancelInvitation is kept for the guard above and for onDestroy.
        this.membersJob = GroupScreensKt.launchCancelInvitation(this, person);
    }
}
