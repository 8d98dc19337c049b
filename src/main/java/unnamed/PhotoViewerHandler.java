/*
 * Runs one of four photo viewer actions when invoked, chosen by kind. Kind 0 closes the viewer,
 * and kind 1 opens an action sheet for the shown photo with a reaction row, reply and delete. Kind
 * 2 stores the photo as the chat's reply draft and closes with a result, and any other kind asks
 * for delete confirmation. The sheet's reply and delete entries are PhotoViewerHandler instances
 * of kinds 2 and 3, so one class carries the whole sheet flow. Each dialog path dismisses whatever
 * is in its slot, primaryDialog or secondaryDialog, before storing the new dialog.
 */
package unnamed;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

import org.miledex.android.R;
import org.miledex.android.ui.PhotoViewerActivity;

public final class PhotoViewerHandler implements Function0 {
    /**
     * Any value other than 0, 1 or 2 runs the delete confirmation path.
     */
    public final byte kind;
    public final PhotoViewerActivity activity;

    public PhotoViewerHandler(PhotoViewerActivity photoViewerActivity, byte kind) {
        this.kind = kind;
        this.activity = photoViewerActivity;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        PhotoViewerActivity photoViewerActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0:
                int i = PhotoViewerActivity.DEFAULT_STATE;
                photoViewerActivity.finish();
                return unit;
            case 1:
                // Nothing is shown when lastState is null, when the photo is redacted, or when the
                // user may neither react, reply nor delete.
                PhotoViewState photoViewerState = photoViewerActivity.lastState;
                if (photoViewerState != null) {
                    boolean canReact = photoViewerState.canReact;
                    boolean canDelete = photoViewerState.canRedact;
                    boolean canReply = photoViewerState.canReply;
                    if (!photoViewerState.isRedacted && (canReact || canReply || canDelete)) {
                        // The old sheet is dismissed before the new one replaces it in
                        // primaryDialog, so repeated taps do not stack sheets.
                        Dialog dialog = photoViewerActivity.primaryDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String photoLabel = photoViewerActivity.getString(R.string.msg_photo);
                        // When the user sent the photo, the title uses the own-message string;
                        // otherwise it names the sender. Both forms wrap the localized photo
                        // label.
                        String sheetTitle = photoViewerState.isOwn ? photoViewerActivity.getString(R.string.msg_from_you, photoLabel) : photoViewerActivity.getString(R.string.msg_from_sender, photoViewerState.senderName, photoLabel);
                        ModalDialog actionDialog = new ModalDialog(photoViewerActivity, null, sheetTitle);
                        if (canReact) {
                            Iterable reactions = photoViewerState.reactions;
                            // Only the user's own reactions are collected. Their emoji go through
                            // the same EmojiNormalizer.normalizeKey that the row receives as its
                            // key function, so ownKeys lines up with the row's keys, and
                            // duplicates collapse in the set.
                            ArrayList ownReactions = new ArrayList();
                            for (Object obj : reactions) {
                                if (((TimelineReactionChip) obj).isOwn) {
                                    ownReactions.add(obj);
                                }
                            }
                            ArrayList normalizedKeys = new ArrayList(ownReactions.size());
                            for (int index = 0; index < ownReactions.size(); index++) {
                                TimelineReactionChip timelineReactionChip = (TimelineReactionChip) ownReactions.get(index);
                                normalizedKeys.add(EmojiNormalizer.normalizeKey(timelineReactionChip.emoji));
                            }
                            Set ownKeys = CollectionsKt.toSet(normalizedKeys);
                            actionDialog.addReactionRow(EmojiNormalizer.KEY, ownKeys, EmojiNormalizer::normalizeKey, (kotlin.jvm.functions.Function1) new ActionHandler(photoViewerActivity, (byte) 8));
                            // A divider is added only when a reply or delete entry follows the
                            // reaction row.
                            if (canReply || canDelete) {
                                actionDialog.addDivider();
                            }
                        }
                        if (canReply) {
                            String replyLabel = photoViewerActivity.getString(R.string.msg_action_reply);
                            ModalDialog.addAction(actionDialog, R.id.sheet_action_reply, R.drawable.ic_reply, replyLabel, null, false, null, new PhotoViewerHandler(photoViewerActivity, (byte) 2), 40);
                        }
                        if (canDelete) {
                            String deleteLabel = photoViewerActivity.getString(R.string.msg_action_delete);
                            ModalDialog.addAction(actionDialog, R.id.sheet_action_delete_for_everyone, R.drawable.ic_delete, deleteLabel, null, true, null, new PhotoViewerHandler(photoViewerActivity, (byte) 3), 40);
                        }
                        // The listener is attached before show, so it covers every way the sheet
                        // can be dismissed.
                        actionDialog.setOnDismissListener(new DismissListener(photoViewerActivity, actionDialog, (byte) 1));
                        photoViewerActivity.primaryDialog = actionDialog;
                        actionDialog.show();
                    }
                }
                return unit;
            case 2:
                int i2 = PhotoViewerActivity.DEFAULT_STATE;
                Session appState = photoViewerActivity.getMileDexApplication().getSession();
                String chatId = photoViewerActivity.chatId;
                // Both ids must be set before a reply can be drafted. A missing one ends in a
                // throw after vw.K.
                if (chatId == null) {
                    vw.K("chatId");
                    throw null;
                }
                String messageId = photoViewerActivity.messageId;
                if (messageId == null) {
                    vw.K("messageId");
                    throw null;
                }
                appState.setDraftReply(chatId, messageId);
                // The result code is set before finish, so the caller receives it with the reply
                // draft already stored.
                photoViewerActivity.setResult(1001);
                photoViewerActivity.finish();
                return unit;
            default:
                // Any running secondaryJob is cancelled and cleared, and any open secondary dialog
                // is dismissed, so the confirmation replaces earlier secondary work.
                Job cancellableJob = photoViewerActivity.secondaryJob;
                if (cancellableJob != null) {
                    cancellableJob.cancel(null);
                }
                photoViewerActivity.secondaryJob = null;
                Dialog dialog2 = photoViewerActivity.secondaryDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                // The holder starts empty and is filled only after the ConfirmDialog exists.
                // DeleteConfirmListener is built as an argument to that dialog's constructor, so
                // it can reach the dialog only through this shared holder. The dismiss listener
                // gets the same holder.
                Ref.ObjectRef settings = new Ref.ObjectRef();
                String deleteTitle = photoViewerActivity.getString(R.string.msg_delete_title);
                String deleteText = photoViewerActivity.getString(R.string.msg_delete_text);
                String cancelLabel = photoViewerActivity.getString(R.string.common_cancel);
                String confirmLabel = photoViewerActivity.getString(R.string.common_delete);
                ConfirmDialog confirmDialog = new ConfirmDialog(photoViewerActivity, deleteTitle, deleteText, confirmLabel, cancelLabel, true, null, new DeleteConfirmListener(settings, photoViewerActivity, (byte) 13), 128);
                settings.element = confirmDialog;
                confirmDialog.setOnDismissListener(new DismissListener(photoViewerActivity, settings, (byte) 2));
                ConfirmDialog confirmDialog2 = (ConfirmDialog) settings.element;
                if (confirmDialog2 == null) {
                    vw.K("dialog");
                    throw null;
                }
                photoViewerActivity.secondaryDialog = confirmDialog2;
                confirmDialog2.show();
                return unit;
        }
    }
}
