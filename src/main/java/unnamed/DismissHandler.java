package unnamed;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

import org.miledex.android.ui.ChatActivity;

/**
 * The delete-chat dialog's dismiss (kind 0), the delete-message confirmation's (1), the unsent-
 * message sheet's (2) and the actions sheet's (3): the activity lets go of the dialog, unless a
 * newer one took its place.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final ChatActivity activity;
    public final Ref.ObjectRef holder;
    public final byte kind;

    public DismissHandler(ChatActivity activity, Ref.ObjectRef holder, byte kind) {
        this.activity = activity;
        this.holder = holder;
        this.kind = kind;
    }

    /** The message sheets (kinds 2 and 3) hand over the sheet itself. */
    public DismissHandler(ChatActivity activity, android.app.Dialog sheet, byte kind) {
        this(activity, new Ref.ObjectRef(), kind);
        this.holder.element = sheet;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 1:
                // The delete-message confirmation.
                if (activity.confirmDialog == holder.element) {
                    activity.confirmDialog = null;
                    activity.confirmMessageId = null;
                }
                return;
            case 2:
                // The unsent-message sheet.
                if (activity.deleteMessageDialog == holder.element) {
                    activity.deleteMessageDialog = null;
                    activity.deleteMessageId = null;
                }
                return;
            case 3:
                // The sent-message actions sheet.
                if (activity.actionDialog == holder.element) {
                    activity.actionDialog = null;
                    activity.actionMessageId = null;
                }
                return;
            default:
                if (activity.deleteChatDialog == holder.element) activity.deleteChatDialog = null;
        }
    }
}
