package unnamed;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

import org.miledex.android.ui.ChatActivity;

/**
 * The delete-chat dialog's dismiss (kind 0): the activity lets go of the dialog, unless a newer
 * one took its place.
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

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (activity.deleteChatDialog == holder.element) activity.deleteChatDialog = null;
    }
}
