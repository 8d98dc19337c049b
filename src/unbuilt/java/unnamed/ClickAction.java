/*
 * Runs one UI action per instance, chosen by the kind byte. Most kinds cast target to a particular
 * activity, dialog or controller and then finish it, dismiss it or call one of its methods.
 * Several kinds guard against repeated taps: they check a running Job, a visible dialog or a busy
 * flag before they start a coroutine or show a confirmation. Every path returns Unit.INSTANCE,
 * whether the action ran or a guard broke out of the switch. If target is not the type a kind
 * expects, the cast throws ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.miledex.android.R;
import org.miledex.android.call.CallSetupActivity;
import org.miledex.android.ui.AboutActivity;
import org.miledex.android.ui.ChangeOwnerActivity;
import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.DataAndStorageActivity;
import org.miledex.android.ui.EditGroupActivity;
import org.miledex.android.ui.GroupInfoActivity;
import org.miledex.android.ui.InviteMembersActivity;
import org.miledex.android.ui.NewGroupActivity;
import org.miledex.android.ui.OpenSourceLicensesActivity;
import org.miledex.android.ui.ProfileActivity;

/**
 * Bound UI action; the kind selects which screen action runs.
 */
public final class ClickAction extends ViewAction implements ActionCallback {
    /**
     * Values 0 to 28 have explicit cases; any other value finishes a ProfileActivity.
     */
    public final byte kind;

    /**
     * arity, cls, name, sig and flags go straight to ViewAction, which holds target; only kind is
     * kept here.
     */
    public ClickAction(int arity, Object target, Class<?> cls, String name, String sig, int flags, byte kind) {
        super(arity, target, cls, name, sig, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        AboutActivity aboutActivity;
        ConfirmDialog confirmDialog;
        switch (kind) {
            case 0:
                ((AboutActivity) this.target).finish();
                return Unit.INSTANCE;

            // Shows the report confirmation only when no report job is active and no dialog is
            // already showing, so repeated taps neither stack dialogs nor start a second job.
            case (byte) 1:
                aboutActivity = (AboutActivity) this.target;
                int flags = AboutActivity.$DEFAULT_FLAG;

                Job job = aboutActivity.job;
                if (job != null && job.isActive()) {
                    break;
                }

                Dialog currentDialog = aboutActivity.dialog;
                if (currentDialog != null && currentDialog.isShowing()) {
                    break;
                }

                // Confirming runs a new ClickAction of kind 2 on the same activity, and that
                // action launches the report job.
                confirmDialog = new ConfirmDialog(
                        aboutActivity,
                        Objects.requireNonNull(aboutActivity.getString(R.string.settings_report_title)),
                        Objects.requireNonNull(aboutActivity.getString(R.string.settings_report_text)),
                        Objects.requireNonNull(aboutActivity.getString(R.string.common_share)),
                        aboutActivity.getString(R.string.common_cancel),
                        false,
                        null,
                        new ClickAction(0, aboutActivity, AboutActivity.class, "shareReport", "shareReport()V", 0, (byte) 2),
                        224);

                confirmDialog.show();
                // The dialog is stored so that the isShowing check above sees it on the next tap.
                aboutActivity.dialog = confirmDialog;
                break;

            case (byte) 2:
                aboutActivity = (AboutActivity) this.target;
                int flags2 = AboutActivity.$DEFAULT_FLAG;

                // The launched job is stored so that kind 1 refuses to open another dialog while
                // this job is still active.
                aboutActivity.job = BuildersKt.launch$default(
                        DiffCallback.getScope(aboutActivity),
                        null, null,
                        new ActivityActions(aboutActivity, null, (byte) 0),
                        3);
                break;

            // Deletes any earlier capture file, creates a new temporary JPEG under the
            // camera_captures cache directory, exposes it through the package's fileprovider
            // authority and passes that Uri to the launcher.
            case (byte) 3:
                AvatarUploader uploader = (AvatarUploader) this.target;
                // onFailure and context are read up front so that both catch blocks can use them.
                ActionCallback $onFailure = uploader.onFailure;
                Context context = uploader.context;

                if (uploader.capturedFile != null) {
                    File prevFile = uploader.capturedFile;
                    if (prevFile != null) {
                        prevFile.delete();
                    }
                }
                // The field is cleared before the try, so a failure below never leaves a deleted
                // file recorded.
                uploader.capturedFile = null;

                try {
                    File cacheDir = new File(context.getCacheDir(), "camera_captures");
                    // The result of mkdirs is ignored; if the directory still does not exist,
                    // createTempFile throws IOException, which is reported through onFailure.
                    cacheDir.mkdirs();
                    File tempFile = File.createTempFile("avatar-", ".jpg", cacheDir);
                    uploader.capturedFile = tempFile;

                    ResultLauncher launcher = uploader.launcher;
                    // The authority is the package name followed by .fileprovider; a package named
                    // a.b gives a.b.fileprovider. It must match a FileProvider declared with that
                    // authority.
                    String authority = context.getPackageName() + ".fileprovider";
                    Uri fileUri = FileProvider.getUriForFile(context, authority, tempFile);
                    fileUri.getClass();
                    launcher.launch(fileUri);

                } catch (IOException cause) {
                    $onFailure.invoke();
                } catch (ActivityNotFoundException cause) {
                    // If no activity can handle the launch, the file just created is deleted and
                    // cleared before onFailure runs, so no empty capture file is left behind.
                    File tempFile2 = uploader.capturedFile;
                    if (tempFile2 != null) {
                        tempFile2.delete();
                    }
                    uploader.capturedFile = null;
                    $onFailure.invoke();
                }
                return Unit.INSTANCE;

            case (byte) 4:
                ((CallSetupActivity) this.target).finish();
                return Unit.INSTANCE;

            // Skips while startJob is active. Otherwise it puts the dialog into a busy status with
            // the group_busy_handing_over message, launches the owner task and stores its Job, so
            // further taps are ignored until the job ends.
            case (byte) 5:
                ChangeOwnerActivity changeOwnerActivity = (ChangeOwnerActivity) this.target;
                int flags3 = ChangeOwnerActivity.$DEFAULT_FLAG;

                Job startJob = changeOwnerActivity.startJob;
                if (startJob != null && startJob.isActive()) {
                    break;
                }
                ConfirmDialog changeOwnerDialog = changeOwnerActivity.dialog;
                if (changeOwnerDialog != null) {
                    String statusMessage = changeOwnerActivity.getString(R.string.group_busy_handing_over);
                    changeOwnerDialog.setStatus(statusMessage, true);
                }
                Job launchedJob = BuildersKt.launch$default(
                        DiffCallback.getScope(changeOwnerActivity),
                        null, null,
                        new OwnerTaskCoroutine(changeOwnerActivity, null, (byte) 2),
                        3);
                changeOwnerActivity.startJob = launchedJob;
                return Unit.INSTANCE;

            case (byte) 6:
                ((ChangeOwnerActivity) this.target).finish();
                return Unit.INSTANCE;

            case (byte) 7:
                ChangeOwnerActivity ownerActivity = (ChangeOwnerActivity) this.target;
                int flags4 = ChangeOwnerActivity.$DEFAULT_FLAG;
                ownerActivity.loadCandidates();
                return Unit.INSTANCE;

            case 8:
                ((ChangePasswordActivity) this.target).finish();
                return Unit.INSTANCE;

            case 9:
                ChangePasswordActivity passwordActivity = (ChangePasswordActivity) this.target;
                int flags5 = ChangePasswordActivity.$DEFAULT_FLAG;
                passwordActivity.submitPasswordChange();
                return Unit.INSTANCE;

            // target must be both an AppComponent and a ChatSyncController. A null connection, a
            // closed connection or a disabled logging state does nothing. Holding connection.lock
            // makes the open check and the write, flush and rotate run as one step with respect to
            // other code that holds the same lock.
            case (byte) 10:
                AppComponent appComponent = (AppComponent) this.target;

                LogSink connection = ((ChatSyncController) appComponent).connection;
                if (connection != null) {
                    synchronized (connection.lock) {
                        boolean currentlyOpen = !connection.closed;
                        if (currentlyOpen && ((LoggingState)
                                connection.stateFlow.getValue()).enabled) {
                            long nowMs = System.currentTimeMillis();
                            // currentSession is reassigned to the value that withTimestamp returns
                            // for nowMs, so the writer receives the stamped session.
                            connection.currentSession =
                                    LogSession.withTimestamp(connection.currentSession,
                                            null, null, nowMs, 3);
                            connection.writer.write(connection.currentSession);
                            connection.flush();
                            connection.rotate();
                        }
                    }
                }
                return Unit.INSTANCE;

            case 11:
                ((DataAndStorageActivity) this.target).finish();
                return Unit.INSTANCE;

            case 12:
                DataAndStorageActivity storageActivity = (DataAndStorageActivity) this.target;
                int flags6 = DataAndStorageActivity.$DEFAULT_FLAG;

                // The busy flag makes this a one-shot. The first tap disables the clear button,
                // puts the dialog, if any, into busy status and launches the coroutine; later taps
                // do nothing while busy is true.
                if (!storageActivity.busy) {
                    storageActivity.busy = true;

                    ActionButton clearButton = storageActivity.clearButton;
                    if (clearButton == null) {
                        // When clearButton is unset, either the helper or the throw null that
                        // follows ends this path with an exception.
                        Checks.throwUninitializedPropertyAccess("clearButton");
                        throw null;
                    }
                    clearButton.setButtonEnabled(false);

                    ConfirmDialog dialog2 = storageActivity.confirmDialog;
                    if (dialog2 != null) {
                        int flags7 = ConfirmDialog.$DEFAULT_FLAG;
                        dialog2.setStatus(null, true);
                    }

                    // The launched Job is not stored; only busy guards against a second launch.
                    BuildersKt.launch$default(
                            DiffCallback.getScope(storageActivity),
                            null, null,
                            new SwitchCallEndpointCoroutine(storageActivity, null, (byte) 2),
                            3);
                }
                return Unit.INSTANCE;

            case 13:
                ((ChatSyncController) this.target).scheduleThrottledSync();
                return Unit.INSTANCE;

            case 14:
                ((EditGroupActivity) this.target).finish();
                return Unit.INSTANCE;

            case 15:
                ((ConfirmDialog) this.target).dismiss();
                return Unit.INSTANCE;

            // Acts only when cached group state exists, belongs to this activity's chatId and
            // canActOn returns false, and no navigation job is running. It then shows the leave
            // dialog that needs a new owner when needsNewOwnerToLeave is set, or otherwise a plain
            // leave confirmation when mayLeave is set; if neither is set it does nothing.
            case (byte) 16:
                GroupInfoActivity groupActivity = (GroupInfoActivity) this.target;
                int flags8 = GroupInfoActivity.$DEFAULT_FLAG;

                Object chatState = ((ChatSyncController) groupActivity.getRepositoryHolder().get())
                        .eventCache.cache.getValue();

                // With no cached state the tap is ignored.
                if (chatState == null) {
                    break;
                }

                String stateChatId = ((GroupInfoState) chatState).chatId;

                // chatId must be set before this action runs; an unset value ends in an exception,
                // not a silent skip.
                if (groupActivity.chatId == null) {
                    Checks.throwUninitializedPropertyAccess("chatId");
                    throw null;
                }

                if (!Checks.areEqual(stateChatId, groupActivity.chatId)) {
                    break;
                }

                if (ActivityUtils.canActOn((GroupInfoState) chatState)) {
                    break;
                }

                Job navigatingJob = groupActivity.navigateJob;
                if (navigatingJob != null && navigatingJob.isActive()) {
                    break;
                }

                if (((GroupInfoState) chatState).needsNewOwnerToLeave) {
                    groupActivity.showLeaveDialog((GroupInfoState) chatState);
                } else if (((GroupInfoState) chatState).mayLeave) {
                    String title = groupActivity.getString(R.string.group_leave_title,
                            ((GroupInfoState) chatState).title);
                    Objects.requireNonNull(title);

                    String body = groupActivity.getString(R.string.group_leave_text);
                    Objects.requireNonNull(body);

                    String positive = groupActivity.getString(R.string.common_leave);
                    Objects.requireNonNull(positive);
                    String negative = groupActivity.getString(R.string.common_cancel);

                    // Confirming runs LambdaAdapter kind 9 on the activity. The dialog is stored
                    // in leaveDialog before it is shown.
                    ConfirmDialog leaveDialog = new ConfirmDialog(
                            groupActivity, title, body, positive, negative,
                            true, null,
                            new LambdaAdapter(groupActivity, (byte) 9),
                            128);

                    groupActivity.leaveDialog = leaveDialog;
                    leaveDialog.show();
                }
                return Unit.INSTANCE;

            case 17:
                ((GroupInfoActivity) this.target).openChangeOwner();
                return Unit.INSTANCE;

            // Starts the invite flow only for the current chat, and only when mayInvite is set,
            // canActOn returns false and neither ownerJob nor navigateJob is active. navigated is
            // reset before launch, and the new Job goes into ownerJob so that repeated taps are
            // blocked.
            case 18:
                GroupInfoActivity groupInfoActivity = (GroupInfoActivity) this.target;
                int flags9 = GroupInfoActivity.$DEFAULT_FLAG;

                Object cachedState = ((ChatSyncController) groupInfoActivity.getRepositoryHolder().get())
                        .eventCache.cache.getValue();

                if (cachedState == null) {
                    break;
                }

                String cachedChatId = ((GroupInfoState) cachedState).chatId;

                if (groupInfoActivity.chatId == null) {
                    Checks.throwUninitializedPropertyAccess("chatId");
                    throw null;
                }

                if (!Checks.areEqual(cachedChatId, groupInfoActivity.chatId)
                        || !((GroupInfoState) cachedState).mayInvite
                        || ActivityUtils.canActOn((GroupInfoState) cachedState)) {
                    break;
                }

                Job ownerJob = groupInfoActivity.ownerJob;
                if (ownerJob != null && ownerJob.isActive()) {
                    break;
                }

                Job navJob = groupInfoActivity.navigateJob;
                if (navJob != null && navJob.isActive()) {
                    break;
                }

                groupInfoActivity.navigated = false;
                groupInfoActivity.ownerJob = BuildersKt.launch$default(
                        DiffCallback.getScope(groupInfoActivity),
                        null, null,
                        new GroupInfoCoroutine(groupInfoActivity, null, (byte) 1),
                        3);
                return Unit.INSTANCE;

            // Opens EditGroupActivity only when the state matches this chatId, canActOn is false,
            // no navigation job is running and at least one of name, description or photo may be
            // edited. If all three are false, the tap is ignored.
            case 19:
                GroupInfoActivity editingGroupActivity = (GroupInfoActivity) this.target;
                int flags10 = GroupInfoActivity.$DEFAULT_FLAG;

                GroupInfoState stateSnapshot = (GroupInfoState)
                        ((ChatSyncController) editingGroupActivity.getRepositoryHolder().get())
                                .eventCache.cache.getValue();

                if (stateSnapshot == null) {
                    break;
                }

                String receivedChatId = stateSnapshot.chatId;

                if (editingGroupActivity.chatId == null) {
                    Checks.throwUninitializedPropertyAccess("chatId");
                    throw null;
                }

                if (!Checks.areEqual(receivedChatId, editingGroupActivity.chatId)
                        || ActivityUtils.canActOn(stateSnapshot)) {
                    break;
                }

                Job navJob2 = editingGroupActivity.navigateJob;
                if (navJob2 != null && navJob2.isActive()) {
                    break;
                }

                if (!stateSnapshot.mayEditName && !stateSnapshot.mayEditDescription
                        && !stateSnapshot.mayEditPhoto) {
                    break;
                }

                // chatId is read again into a local so that the non-null value checked here is the
                // one placed in the chat_id extra.
                String roomId = editingGroupActivity.chatId;
                if (roomId == null) {
                    Checks.throwUninitializedPropertyAccess("chatId");
                    throw null;
                }

                Intent editIntent = new Intent(editingGroupActivity, EditGroupActivity.class)
                        .putExtra("chat_id", roomId);
                editIntent.getClass();
                editingGroupActivity.startActivity(editIntent);
                return Unit.INSTANCE;

            case 20:
                ((GroupInfoActivity) this.target).finish();
                return Unit.INSTANCE;

            // Kinds 21 and 22 behave the same: both dismiss a ModalDialog.
            case 21:
                ((ModalDialog) this.target).dismiss();
                return Unit.INSTANCE;

            case 22:
                ((ModalDialog) this.target).dismiss();
                return Unit.INSTANCE;

            case (byte) 23:
                InviteMembersActivity inviteActivity = (InviteMembersActivity) this.target;
                int flags11 = InviteMembersActivity.$DEFAULT_FLAG;
                inviteActivity.navigateBack();
                return Unit.INSTANCE;

            case (byte) 24:
                InviteMembersActivity membersActivity = (InviteMembersActivity) this.target;
                int flags12 = InviteMembersActivity.$DEFAULT_FLAG;
                membersActivity.refreshPeople();
                return Unit.INSTANCE;

            case (byte) 25:
                NewGroupActivity newGroupActivity = (NewGroupActivity) this.target;
                int flags13 = NewGroupActivity.$DEFAULT_FLAG;
                newGroupActivity.createGroup();
                return Unit.INSTANCE;

            case (byte) 26:
                NewGroupActivity groupCreateActivity = (NewGroupActivity) this.target;
                int flags14 = NewGroupActivity.$DEFAULT_FLAG;
                groupCreateActivity.navigateBack();
                return Unit.INSTANCE;

            case (byte) 27:
                NewGroupActivity groupFormActivity = (NewGroupActivity) this.target;
                int flags15 = NewGroupActivity.$DEFAULT_FLAG;
                groupFormActivity.hideKeyboard();
                return Unit.INSTANCE;

            case (byte) 28:
                ((OpenSourceLicensesActivity) this.target).finish();
                return Unit.INSTANCE;

            // Any kind above 28 lands here.
            default:
                ((ProfileActivity) this.target).finish();
                return Unit.INSTANCE;
        }

        // Reached only through the break statements of guarded cases, so a skipped action returns
        // the same Unit as a completed one.
        return Unit.INSTANCE;
    }
}
