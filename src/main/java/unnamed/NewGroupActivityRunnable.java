/*
 * Zero-argument callback bound to the new-group screen, whose action byte picks one of six UI
 * reactions when invoke runs. The branches read or write the new-group state held in the screen's
 * view model. They clear the photo, show a failure snackbar, re-render, add the found person to
 * the selection, step back to the username field, or tell the photo picker whether a photo is set.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;
import org.miledex.android.R;
import org.miledex.android.ui.NewGroupActivity;

public final class NewGroupActivityRunnable implements Function0 {
    /**
     * Selects the branch in invoke: 0 to 4 each have their own case, and any other value runs the
     * photo-picker branch.
     */
    public final byte action;
    public final NewGroupActivity activity;

    public NewGroupActivityRunnable(NewGroupActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        byte action = this.action;
        NewGroupActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = NewGroupActivity.INITIAL_STATE;
                activity.getViewModel().setNewGroupPhoto(null);
                return Unit.INSTANCE;
            case 1:
                LoadingIndicator snackbar = activity.snackbar;
                // If the screen's snackbar is still null, an uninitialized-property error is
                // raised instead of showing the message.
                if (snackbar != null) {
                    String string = activity.getString(R.string.common_snackbar_failed);
                    snackbar.show(string);
                    return Unit.INSTANCE;
                }
                KotlinHelpers.throwUninitializedPropertyAccessException("snackbar");
                throw null;
            case 2:
                int i2 = NewGroupActivity.INITIAL_STATE;
                NewGroupState newGroupState = activity.getViewModel().getNewGroupState().getValue();
                // With no current state there is nothing to render, so the action does nothing.
                if (newGroupState != null) {
                    activity.renderState(newGroupState);
                }
                return Unit.INSTANCE;
            case 3:
                int i3 = NewGroupActivity.INITIAL_STATE;
                activity.hideKeyboard();
                Session viewModel = activity.getViewModel();
                // The read, the check and the write of the state happen under the view model's
                // lock, so another holder of that lock cannot replace the state between the read
                // and the write.
                synchronized (viewModel.getNewGroupLock()) {
                    NewGroupState newGroupState2 = viewModel.getNewGroupState().getValue();
                    if (newGroupState2 != null) {
                        FoundUser kbFoundUser = newGroupState2.foundPerson;
                        // Acts only when a person was found and neither a search nor a group
                        // creation is in progress; otherwise the state is left as is.
                        if (kbFoundUser != null && !newGroupState2.isFinding && !newGroupState2.isCreating) {
                            MutableStateFlow<NewGroupState> stateFlowImpl = viewModel.getNewGroupState();
                            // The found person is appended only when isFoundPersonSelected reports
                            // false, and otherwise the existing list is reused. The copy is given
                            // the PEOPLE search field, and the mask argument decides which fields
                            // take the given values.
                            NewGroupState copy$default = NewGroupState.copy$default(newGroupState2, null, SearchField.PEOPLE, !newGroupState2.isFoundPersonSelected() ? kotlin.collections.CollectionsKt.plus((java.util.Collection) newGroupState2.selectedPeople, kbFoundUser) : newGroupState2.selectedPeople, false, null, null, null, null, null, false, null, 1657);
                            stateFlowImpl.getClass();
                            stateFlowImpl.setValue(copy$default);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                int i4 = NewGroupActivity.INITIAL_STATE;
                NewGroupState newGroupState3 = activity.getViewModel().getNewGroupState().getValue();
                // Stepping back to USERNAME is blocked only while a group is being created; a null
                // state still allows it.
                if (newGroupState3 == null || !newGroupState3.isCreating) {
                    activity.getViewModel().setNewGroupStep(SearchField.USERNAME);
                }
                return Unit.INSTANCE;
            default:
                int i5 = NewGroupActivity.INITIAL_STATE;
                activity.hideKeyboard();
                MediaPickerViewModel mediaPickerViewModel = activity.photoPicker;
                // If photoPicker is still null, an uninitialized-property error is raised before
                // the keyboard state matters.
                if (mediaPickerViewModel == null) {
                    KotlinHelpers.throwUninitializedPropertyAccessException("photoPicker");
                    throw null;
                }
                NewGroupState newGroupState4 = activity.getViewModel().getNewGroupState().getValue();
                // Passes true only when a state exists and its photo is non-null.
                mediaPickerViewModel.setHasPhoto((newGroupState4 != null ? newGroupState4.photo : null) != null);
                return Unit.INSTANCE;
        }
    }
}
