/*
 * Click handler for InviteMembersActivity whose action is fixed by the mode byte given at
 * construction. Mode 0 hides the keyboard and stores a new job, launched in the activity's
 * lifecycle scope, in activity.searchJob. Any other mode calls the activity's findPerson.
 */
package unnamed;

import android.view.View;

import org.miledex.android.ui.InviteMembersActivity;

public final class InviteClickListener implements View.OnClickListener {
    public final byte mode;
    public final InviteMembersActivity activity;

    public InviteClickListener(InviteMembersActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        InviteMembersActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int i = InviteMembersActivity.DEFAULT_INVITE_FLAGS;
                kotlinx.coroutines.Job cancellableJob = activity.searchJob;
                // Clicks that arrive while the stored job is still active do nothing; a new job
                // starts only when none exists or the last one has finished.
                if (cancellableJob == null || !cancellableJob.isActive()) {
                    activity.hideKeyboard();
                    activity.searchJob = vw.w(AppUtils2.lifecycleScope(activity), null, null, new InviteMembersCoroutine(activity, null, (byte) 1), 3);
                }
                break;
            }
            default: {
                int i = InviteMembersActivity.DEFAULT_INVITE_FLAGS;
                activity.findPerson();
                break;
            }
        }
    }
}
