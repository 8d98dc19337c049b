/*
 * Collects flow values for the owner-change screen, and kind picks the handler. Kind 0 takes
 * ChangeOwnerState snapshots and syncs the activity's spinner, candidate list, empty view, owner
 * button, dialog and invite button to them. Any other kind takes AccountStatus values and closes
 * the activity once the status is not ACTIVE. Both branches work on the shared activity, and the
 * state branch needs its view fields set before collection starts.
 */
package unnamed;

import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

import org.miledex.android.R;
import org.miledex.android.ui.ChangeOwnerActivity;

public final class ChangeOwnerCallback implements FlowCollector {
    /**
     * 0 selects the state-rendering branch of emit; every other value selects the account-status
     * branch.
     */
    public final byte kind;
    public final ChangeOwnerActivity activity;

    public ChangeOwnerCallback(ChangeOwnerActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ChangeOwnerActivity activity = this.activity;
        switch (kind) {
            case 0:
                ChangeOwnerState state = (ChangeOwnerState) obj;
                // A null state gives a null chat id, which cannot match the current id (checked
                // non-null just below), so null emissions change nothing.
                String chatId = state != null ? state.chatId : null;
                String currentChatId = activity.chatId;
                int i = 8;
                if (currentChatId == null) {
                    Intrinsics.K("chatId");
                    throw null;
                }

                // States for a different chat are ignored. Visibility values 0 and 8 are
                // View.VISIBLE and View.GONE. While loading, only the spinner shows; once loaded,
                // exactly one of picker or empty view shows, e.g. loading false with zero
                // candidates shows only the empty view.
                if (Intrinsics.areEqual(chatId, currentChatId)) {
                    View spinner = activity.spinner;
                    // Each missing view field ends the method with a throw, so later updates run
                    // only when every view before them has been set.
                    if (spinner == null) {
                        Intrinsics.K("spinner");
                        throw null;
                    }
                    boolean isLoading = state.loading;
                    spinner.setVisibility(isLoading ? 0 : 8);

                    View picker = activity.picker;
                    if (picker == null) {
                        Intrinsics.K("picker");
                        throw null;
                    }
                    List candidates = state.candidates;
                    picker.setVisibility(!isLoading && !candidates.isEmpty() ? 0 : 8);

                    View empty = activity.emptyView;
                    if (empty == null) {
                        Intrinsics.K("empty");
                        throw null;
                    }
                    empty.setVisibility(!isLoading && candidates.isEmpty() ? 0 : 8);

                    MemberListAdapter adapter = activity.candidatesAdapter;
                    if (adapter == null) {
                        Intrinsics.K("candidates");
                        throw null;
                    }
                    // The adapter is refreshed only when the state actually changed, so an equal
                    // re-emission does not rebuild the list.
                    if (!Intrinsics.areEqual(adapter.state, state)) {
                        adapter.state = state;
                        adapter.refresh();
                    }

                    ActionButton makeOwnerButton = activity.makeOwnerButton;
                    if (makeOwnerButton == null) {
                        Intrinsics.K("makeOwnerButton");
                        throw null;
                    }
                    // Making someone owner needs a selected candidate and no load or hand-over in
                    // progress.
                    makeOwnerButton.setButtonEnabled(state.selected != null && !isLoading && !state.handingOver);

                    ActionButton makeOwner = activity.makeOwnerButton;
                    if (makeOwner == null) {
                        Intrinsics.K("makeOwnerButton");
                        throw null;
                    }
                    makeOwner.setLoading(activity.getString(R.string.group_busy_handing_over), state.handingOver);

                    ConfirmDialog dialog = activity.dialog;
                    if (dialog != null) {
                        dialog.setMessage(activity.getString(R.string.group_busy_handing_over), state.handingOver);
                    }

                    View inviteButton = activity.inviteButton;
                    if (inviteButton == null) {
                        Intrinsics.K("inviteButton");
                        throw null;
                    }
                    inviteButton.setVisibility(state.canInvite ? 0 : i);

                    ActionButton invite = activity.inviteButton;
                    if (invite == null) {
                        Intrinsics.K("inviteButton");
                        throw null;
                    }
                    // Inviting is enabled only while no session job is active.
                    Job job = activity.sessionJob;
                    invite.setButtonEnabled(job == null || !job.isActive());
                }
                return unit;

            default:
                // Any status other than ACTIVE closes the screen.
                if ((AccountStatus) obj != AccountStatus.ACTIVE) {
                    activity.finish();
                }
                return unit;
        }
    }
}
