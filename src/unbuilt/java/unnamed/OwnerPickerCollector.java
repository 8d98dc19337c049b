/*
 * Receives emitted values for ChangeOwnerActivity and applies them to its views. Kind 0 takes
 * ChatSnapshot values: snapshots for other chats are ignored. The snapshot for the open chat sets
 * which of spinner, picker and empty view is visible, refreshes the candidate list, and enables or
 * marks busy the make-owner and invite controls. Any other kind takes SessionState values and
 * finishes the activity once the state is not ACTIVE. Each required view is checked before use,
 * and an unset one raises the uninitialized error. emit returns do1.a without using its
 * continuation.
 */
package unnamed;

import android.view.View;

import java.util.List;

import org.miledex.android.R;
import org.miledex.android.ui.ChangeOwnerActivity;

public final class OwnerPickerCollector implements ContactSource {
    /**
     * kind selects which value type emit expects, and a value of the other type throws
     * ClassCastException.
     */
    public final byte kind;
    public final ChangeOwnerActivity activity;

    public OwnerPickerCollector(ChangeOwnerActivity changeOwnerActivity, byte b) {
        this.kind = b;
        this.activity = changeOwnerActivity;
    }

    @Override
    public final Object emit(Object obj, tl continuation) {
        boolean enabled;
        byte b = this.kind;
        do1 unit = do1.a;
        ChangeOwnerActivity changeOwnerActivity = this.activity;
        switch (b) {
            case 0:
                ChatSnapshot chatSnapshot = (ChatSnapshot) obj;
                // A null snapshot gives a null id, which does not equal the activity's non-null
                // chatId. So the snapshot fields read below come from a non-null snapshot.
                String snapshotChatId = chatSnapshot != null ? chatSnapshot.chatId : null;
                String activityChatId = changeOwnerActivity.chatId;
                if (activityChatId != null) {
                    if (Checks.areEqual(snapshotChatId, activityChatId)) {
                        boolean loading = chatSnapshot.loading;
                        List candidates = chatSnapshot.candidates;
                        boolean handingOver = chatSnapshot.handingOver;
                        View view = changeOwnerActivity.spinner;
                        if (view == null) {
                            Checks.throwUninitialized("spinner");
                            throw null;
                        }
                        // 0 and 8 are View.VISIBLE and View.GONE. Exactly one of spinner, picker
                        // and empty view is shown: loading shows the spinner, and otherwise the
                        // candidates decide between picker and empty view. For example, loading
                        // false with no candidates leaves only the empty view visible.
                        view.setVisibility(loading ? 0 : 8);
                        View view2 = changeOwnerActivity.picker;
                        if (view2 == null) {
                            Checks.throwUninitialized("picker");
                            throw null;
                        }
                        view2.setVisibility((loading || candidates.isEmpty()) ? 8 : 0);
                        View view3 = changeOwnerActivity.emptyView;
                        if (view3 == null) {
                            Checks.throwUninitialized("empty");
                            throw null;
                        }
                        view3.setVisibility((loading || !candidates.isEmpty()) ? 8 : 0);
                        CandidateAdapter candidateAdapter = changeOwnerActivity.candidates;
                        if (candidateAdapter == null) {
                            Checks.throwUninitialized("candidates");
                            throw null;
                        }
                        // The adapter is refreshed only when the snapshot differs, so an equal
                        // snapshot emitted again does no work.
                        if (!Checks.areEqual(candidateAdapter.snapshot, chatSnapshot)) {
                            candidateAdapter.snapshot = chatSnapshot;
                            candidateAdapter.refresh();
                        }
                        ActionButton actionButton = changeOwnerActivity.makeOwnerButton;
                        if (actionButton == null) {
                            Checks.throwUninitialized("makeOwnerButton");
                            throw null;
                        }
                        // Choosing an owner needs a selected user, with no loading and no
                        // hand-over in progress.
                        actionButton.setButtonEnabled((chatSnapshot.selectedUserId == null || loading || handingOver) ? false : true);
                        ActionButton actionButton2 = changeOwnerActivity.makeOwnerButton;
                        if (actionButton2 == null) {
                            Checks.throwUninitialized("makeOwnerButton");
                            throw null;
                        }
                        actionButton2.setBusy(changeOwnerActivity.getString(R.string.group_busy_handing_over), handingOver);
                        ConfirmDialog confirmDialog = changeOwnerActivity.dialog;
                        // The confirm dialog may not exist yet; when it does, it mirrors the
                        // hand-over busy state.
                        if (confirmDialog != null) {
                            confirmDialog.setBusy(changeOwnerActivity.getString(R.string.group_busy_handing_over), handingOver);
                        }
                        View view4 = changeOwnerActivity.inviteButton;
                        if (view4 == null) {
                            Checks.throwUninitialized("inviteButton");
                            throw null;
                        }
                        view4.setVisibility(chatSnapshot.canInvite ? 0 : 8);
                        ActionButton actionButton3 = changeOwnerActivity.inviteButton;
                        if (actionButton3 == null) {
                            Checks.throwUninitialized("inviteButton");
                            throw null;
                        }
                        kd0 job = changeOwnerActivity.observeJob;
                        // The invite button is disabled while observeJob is set and its a()
                        // returns true. It is enabled otherwise, including when no job is set.
                        if (job != null && job.a()) {
                            enabled = false;
                        } else {
                            enabled = true;
                        }
                        actionButton3.setButtonEnabled(enabled);
                    }
                } else {
                    Checks.throwUninitialized("chatId");
                    throw null;
                }
                break;
            default:
                // Any session state other than ACTIVE closes the screen.
                if (((SessionState) obj) != SessionState.ACTIVE) {
                    changeOwnerActivity.finish();
                }
                break;
        }
        return unit;
    }
}
