/*
 * Runs one of many screen actions when invoked with no arguments. The byte kind picks the branch,
 * and the bound receiver is cast to the class that branch expects, so a receiver of the wrong
 * class fails with ClassCastException. Cases 1 and 14 chain to later kinds: each builds a confirm
 * dialog whose action is another ActionReference on the same receiver, of kind 2 or kind 16. Cases
 * 2, 4 and 16 store the returned Job in a receiver field, and later taps return early while it is
 * active; case 11 guards with isBusy instead.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.room.RoomDatabase;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.ChannelsKt;

import org.miledex.android.R;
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
import androidx.lifecycle.LifecycleOwnerKt;

// Bound function reference; kind selects which target is invoked.
public final class ActionReference extends FunctionReferenceImpl implements Function0 {
   /**
    * Chooses the switch branch in invoke. Values 0 to 28 each have a case, and any other value,
    * negative ones included since this is a byte, falls to the default branch, which treats the
    * receiver as a RoomDatabase.
    */
   public final byte kind;

   /**
    * The receiver handed to FunctionReferenceImpl is the object invoke casts. For example, case 1
    * passes its AboutActivity with kind 2, so calling that reference runs case 2 on the same
    * activity.
    */
   public ActionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
      super(arity, receiver, owner, name, signature, flags);
      this.kind = kind;
   }

   /**
    * Every case returns Unit.INSTANCE; any throwable, including checked ones from close(), leaves through
    * sneakyThrow unchanged.
    */
   @Override
   public final Object invoke() {
      try {
         switch (this.kind) {
            case 0:
               ((AboutActivity) this.receiver).finish();
               return Unit.INSTANCE;
            case 1: {
               AboutActivity about = (AboutActivity) this.receiver;
               int flags = AboutActivity.INITIAL_FLAG;
               // The tap is ignored while the Job from case 2 is still running, so a second report
               // cannot start while one is in progress.
               Job job = about.screenJob;
               if (job != null && job.isActive()) {
                  return Unit.INSTANCE;
               }

               // The tap is also ignored while a dialog stored by an earlier tap is still showing,
               // so repeated taps do not stack dialogs.
               Dialog shown = about.dialog;
               if (shown != null && shown.isShowing()) {
                  return Unit.INSTANCE;
               }

               // Confirming this dialog invokes kind 2 on the same activity. The dialog is saved
               // in about.dialog so the isShowing check above sees it on the next tap.
               ConfirmDialog dialog = new ConfirmDialog(about,
                     about.getString(R.string.settings_report_title),
                     about.getString(R.string.settings_report_text),
                     about.getString(R.string.common_share),
                     about.getString(R.string.common_cancel), false, null,
                     new ActionReference(0, about, AboutActivity.class, "shareReport", "shareReport()V", 0, (byte) 2),
                     224);
               dialog.show();
               about.dialog = dialog;
               return Unit.INSTANCE;
            }
            case 2: {
               AboutActivity about = (AboutActivity) this.receiver;
               int flags = AboutActivity.INITIAL_FLAG;
               // This replaces screenJob with the Job from vw.w, which case 1 checks before
               // offering another report.
               about.screenJob = vw.w(LifecycleOwnerKt.getLifecycleScope(about), null, null, new ActivityActionContinuation(about, null, (byte) 20), 3);
               return Unit.INSTANCE;
            }
            case 3: {
               MediaPickerViewModel picker = (MediaPickerViewModel) this.receiver;
               Function0 onFailure = picker.onCaptureFailed;
               Context context = picker.context;
               File previous = picker.captureFile;
               // Any earlier capture file is deleted before a new one is created, so old photos do
               // not pile up in the cache directory.
               if (previous != null) {
                  previous.delete();
               }

               // The field is cleared before the try, so if createTempFile fails it does not keep
               // pointing at the file just deleted.
               picker.captureFile = null;

               try {
                  // The mkdirs result is not checked; if the directory is still missing,
                  // createTempFile throws IOException, which the failure path handles. Files are
                  // named avatar- plus a generated part plus .jpg.
                  File captureDir = new File(context.getCacheDir(), "camera_captures");
                  captureDir.mkdirs();
                  File capture = File.createTempFile("avatar-", ".jpg", captureDir);
                  picker.captureFile = capture;
                  ActivityResultLauncher<Uri> launcher = picker.cameraLauncher;
                  // The authority is the package name plus ".fileprovider"; for package a.b this
                  // gives a.b.fileprovider. It must match a configured FileProvider authority for
                  // getUriForFile to succeed.
                  Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", capture);
                  launcher.launch(uri);
               } catch (IOException e) {
                  onFailure.invoke();
               } catch (ActivityNotFoundException e) {
                  File pending = picker.captureFile;
                  if (pending != null) {
                     pending.delete();
                  }

                  picker.captureFile = null;
                  onFailure.invoke();
               }

               return Unit.INSTANCE;
            }
            case 4: {
               ChangeOwnerActivity activity = (ChangeOwnerActivity) this.receiver;
               int flags = ChangeOwnerActivity.INITIAL_FLAG;
               // The tap is ignored while a handover Job is active, so only one
               // ChangeOwnerCoroutine runs at a time.
               Job job = activity.observeJob;
               if (job != null && job.isActive()) {
                  return Unit.INSTANCE;
               }

               ConfirmDialog dialog = activity.dialog;
               if (dialog != null) {
                  dialog.setMessage(activity.getString(R.string.group_busy_handing_over), true);
               }

               activity.observeJob = vw.w(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new ChangeOwnerCoroutine(activity, null, (byte) 2), 3);
               return Unit.INSTANCE;
            }
            case 5:
               ((ChangeOwnerActivity) this.receiver).finish();
               return Unit.INSTANCE;
            case 6: {
               ChangeOwnerActivity activity = (ChangeOwnerActivity) this.receiver;
               int flags = ChangeOwnerActivity.INITIAL_FLAG;
               activity.loadCandidates();
               return Unit.INSTANCE;
            }
            case 7:
               ((ChangePasswordActivity) this.receiver).finish();
               return Unit.INSTANCE;
            case 8: {
               ChangePasswordActivity activity = (ChangePasswordActivity) this.receiver;
               int flags = ChangePasswordActivity.DEFAULT_FLAGS;
               activity.submit();
               return Unit.INSTANCE;
            }
            case 9: {
               // The receiver here is a Session; a null update manager makes this a no-op.
               UpdateManager manager = ((Session) this.receiver).getUpdateManager();
               if (manager == null) {
                  return Unit.INSTANCE;
               }

               // The check and the state update happen together under manager.lock, so code
               // synchronized on the same lock sees either both or neither. trySendBlocking may
               // block this thread until the requests channel accepts the value.
               synchronized (manager.lock) {
                  if (!manager.checkDisabled && manager.status.getValue().showOffer) {
                     StoredUpdate metadata = manager.state = StoredUpdate.copy$default(manager.state, null, null, System.currentTimeMillis(), 3);
                     ChannelsKt.trySendBlocking(manager.requests, metadata);
                     manager.scheduleCleanup();
                     manager.publishStatus();
                  }
               }

               return Unit.INSTANCE;
            }
            case 10:
               ((DataAndStorageActivity) this.receiver).finish();
               return Unit.INSTANCE;
            case 11: {
               DataAndStorageActivity activity = (DataAndStorageActivity) this.receiver;
               int flags = DataAndStorageActivity.DEFAULT_FLAGS;
               // isBusy is set before any work starts, so a second tap returns at once. If
               // clearButton is null, vw.K is called and the branch throws rather than continuing.
               if (activity.isBusy) {
                  return Unit.INSTANCE;
               }

               activity.isBusy = true;
               ActionButton clearButton = activity.clearButton;
               if (clearButton == null) {
                  vw.K("clearButton");
                  throw null;
               }

               clearButton.setButtonEnabled(false);
               ConfirmDialog dialog = activity.dialog;
               if (dialog != null) {
                  int dialogFlags = ConfirmDialog.DEFAULT_FLAGS;
                  dialog.setMessage(null, true);
               }

               vw.w(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new DataAndStorageSuspend(activity, null, (byte) 2), 3);
               return Unit.INSTANCE;
            }
            case 12:
               ((EditGroupActivity) this.receiver).finish();
               return Unit.INSTANCE;
            case 13:
               ((ConfirmDialog) this.receiver).dismiss();
               return Unit.INSTANCE;
            case 14: {
               GroupInfoActivity activity = (GroupInfoActivity) this.receiver;
               int flags = GroupInfoActivity.DEFAULT_GROUP_FLAGS;
               // Nothing happens unless the shared group state exists, belongs to this activity's
               // chatId, and has no pending state according to SharedUtils.hasPendingState.
               GroupInfoState chat = activity.getMileDexApplication().getSession().getGroupInfoState().getValue();
               if (chat == null) {
                  return Unit.INSTANCE;
               }

               String currentChatId = chat.chatId;
               String chatId = activity.chatId;
               if (chatId == null) {
                  vw.K("chatId");
                  throw null;
               }

               if (!vw.d(currentChatId, chatId) || SharedUtils.hasPendingState(chat)) {
                  return Unit.INSTANCE;
               }

               // The tap is ignored while an ownership-change Job is active, so leave and
               // change-owner flows cannot overlap.
               Job job = activity.ownerJob;
               if (job != null && job.isActive()) {
                  return Unit.INSTANCE;
               }

               // Owners go through showLeaveDialog; non-members get nothing; other members get a
               // confirm dialog whose action is kind 16.
               if (chat.needsNewOwnerToLeave) {
                  activity.showOwnerLeaveDialog(chat);
                  return Unit.INSTANCE;
               }

               if (!chat.isJoined) {
                  return Unit.INSTANCE;
               }

               (activity.leaveDialog = new ConfirmDialog(activity,
                     activity.getString(R.string.group_leave_title, chat.title),
                     activity.getString(R.string.group_leave_text),
                     activity.getString(R.string.common_leave),
                     activity.getString(R.string.common_cancel), true, null, new ActionReference(0, activity, GroupInfoActivity.class, "leave", "leave()V", 0, (byte) 16),
                     128)).show();
               return Unit.INSTANCE;
            }
            case 15: {
               GroupInfoActivity activity = (GroupInfoActivity) this.receiver;
               int flags = GroupInfoActivity.DEFAULT_GROUP_FLAGS;
               activity.changeOwner();
               return Unit.INSTANCE;
            }
            // Case 16 repeats the checks from case 14, because the dialog may be confirmed after
            // the state has changed. It also requires mayLeave and that no leave Job or owner Job
            // is active.
            case 16: {
               GroupInfoActivity activity = (GroupInfoActivity) this.receiver;
               int flags = GroupInfoActivity.DEFAULT_GROUP_FLAGS;
               GroupInfoState chat = activity.getMileDexApplication().getSession().getGroupInfoState().getValue();
               if (chat == null) {
                  return Unit.INSTANCE;
               }

               String currentChatId = chat.chatId;
               String chatId = activity.chatId;
               if (chatId == null) {
                  vw.K("chatId");
                  throw null;
               }

               if (!vw.d(currentChatId, chatId) || !chat.mayLeave || SharedUtils.hasPendingState(chat)) {
                  return Unit.INSTANCE;
               }

               Job leaveJob = activity.leaveJob;
               if (leaveJob != null && leaveJob.isActive()) {
                  return Unit.INSTANCE;
               }

               Job ownerJob = activity.ownerJob;
               if (ownerJob != null && ownerJob.isActive()) {
                  return Unit.INSTANCE;
               }

               // chatLeft is cleared before the new leave Job is stored, so it reflects only this
               // attempt.
               activity.chatLeft = false;
               activity.leaveJob = GroupScreensKt.launchLeaveGroup(activity);
               return Unit.INSTANCE;
            }
            case 17: {
               GroupInfoActivity activity = (GroupInfoActivity) this.receiver;
               int flags = GroupInfoActivity.DEFAULT_GROUP_FLAGS;
               GroupInfoState chat = activity.getMileDexApplication().getSession().getGroupInfoState().getValue();
               if (chat == null) {
                  return Unit.INSTANCE;
               }

               String currentChatId = chat.chatId;
               String chatId = activity.chatId;
               if (chatId == null) {
                  vw.K("chatId");
                  throw null;
               }

               if (!vw.d(currentChatId, chatId) || SharedUtils.hasPendingState(chat)) {
                  return Unit.INSTANCE;
               }

               Job job = activity.ownerJob;
               // && binds tighter than ||, so this returns when the owner Job is active, or when
               // name, photo and description are all not editable. For example, mayEditPhoto alone
               // being true lets the edit screen open.
               if (job != null && job.isActive() || !chat.mayEditName && !chat.mayEditPhoto && !chat.mayEditDescription) {
                  return Unit.INSTANCE;
               }

               String editChatId = activity.chatId;
               if (editChatId == null) {
                  vw.K("chatId");
                  throw null;
               }

               // Session.openRoomDetails is called with the id before EditGroupActivity starts,
               // and the same id is passed as the "chat_id" extra.
               activity.getMileDexApplication().getSession().openRoomDetails(editChatId);
               Intent intent = new Intent(activity, EditGroupActivity.class).putExtra("chat_id", editChatId);
               activity.startActivity(intent);
               return Unit.INSTANCE;
            }
            case 18:
               ((GroupInfoActivity) this.receiver).finish();
               return Unit.INSTANCE;
            // Cases 19 and 20 both only dismiss the ModalDialog receiver.
            case 19:
               ((ModalDialog) this.receiver).dismiss();
               return Unit.INSTANCE;
            case 20:
               ((ModalDialog) this.receiver).dismiss();
               return Unit.INSTANCE;
            case 21: {
               InviteMembersActivity activity = (InviteMembersActivity) this.receiver;
               int flags = InviteMembersActivity.DEFAULT_INVITE_FLAGS;
               activity.handleBack();
               return Unit.INSTANCE;
            }
            case 22: {
               InviteMembersActivity activity = (InviteMembersActivity) this.receiver;
               int flags = InviteMembersActivity.DEFAULT_INVITE_FLAGS;
               activity.findPerson();
               return Unit.INSTANCE;
            }
            case 23: {
               NewGroupActivity activity = (NewGroupActivity) this.receiver;
               int flags = NewGroupActivity.INITIAL_STATE;
               activity.handleBack();
               return Unit.INSTANCE;
            }
            case 24: {
               NewGroupActivity activity = (NewGroupActivity) this.receiver;
               int flags = NewGroupActivity.INITIAL_STATE;
               activity.continueToPeople();
               return Unit.INSTANCE;
            }
            case 25: {
               NewGroupActivity activity = (NewGroupActivity) this.receiver;
               int flags = NewGroupActivity.INITIAL_STATE;
               activity.findPerson();
               return Unit.INSTANCE;
            }
            case 26:
               ((OpenSourceLicensesActivity) this.receiver).finish();
               return Unit.INSTANCE;
            case 27:
               ((ProfileActivity) this.receiver).finish();
               return Unit.INSTANCE;
            case 28: {
               ProfileActivity activity = (ProfileActivity) this.receiver;
               int flags = ProfileActivity.DEFAULT_INDEX;
               activity.loadProfile();
               return Unit.INSTANCE;
            }
            default: {
               // The coroutine scope is cancelled before the database is closed, so work launched
               // in that scope is cancelled before close. A null scope makes vw.K run and the
               // branch throw.
               RoomDatabase dispatcher = (RoomDatabase) this.receiver;
               CoroutineScope scope = dispatcher.getCoroutineScope();
               if (scope == null) {
                  vw.K("coroutineScope");
                  throw null;
               }

               CoroutineScopeKt.cancel(scope, null);
               dispatcher.close();
               return Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as from close()) without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable is thrown with its own type
      // and stack trace. The RuntimeException return type lets callers write "throw
      // sneakyThrow(...)" so the compiler sees the branch end.
      throw (T) thrown;
   }
}
