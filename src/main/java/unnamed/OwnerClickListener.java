package unnamed;

import android.view.View;

import org.miledex.android.R;
import org.miledex.android.ui.ChangeOwnerActivity;

/** The change owner screen's buttons (CO1): kind 0 "Invite members", kind 1 "Make owner". */
public final class OwnerClickListener implements View.OnClickListener {
    public final ChangeOwnerActivity activity;
    public final byte kind;

    public OwnerClickListener(ChangeOwnerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ChangeOwnerActivity activity = this.activity;
        if (kind == 0) {
            // One invite start at a time; the button comes back when it ends.
            if (activity.sessionJob != null && activity.sessionJob.isActive()) {
                return;
            }
            activity.inviteButton.setButtonEnabled(false);
            activity.sessionJob = RuntimeHelpers.launch(AppUtils2.scopeFor(activity), null, null, new ChangeOwnerCoroutine(activity, null, (byte) 0), 3);
            return;
        }
        ChangeOwnerState state = activity.getSession().activeChat.getValue();
        if (state == null || state.selected == null || state.loading || state.handingOver || activity.dialog != null && activity.dialog.isShowing()) {
            return;
        }
        // The confirmation names the hand-over; confirming starts it (ActionReference kind 4) unless one already runs.
        ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.group_hand_over_ownership),
                activity.getString(R.string.group_handover_note), activity.getString(R.string.group_handover_button),
                activity.getString(R.string.common_cancel), false, null,
                new ActionReference(0, activity, ChangeOwnerActivity.class, "handOver", "handOver()V", 0, (byte) 4), 224);
        dialog.show();
        activity.dialog = dialog;
    }
}
