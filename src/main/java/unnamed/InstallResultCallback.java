package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import org.miledex.android.ui.UpdateActivity;

/**
 * Back from the system installer with the app still running: the update screen is drawn again
 * from the current update state, so its button offers the hand-off once more.
 */
public final class InstallResultCallback implements ActivityResultCallback<ActivityResult> {
    public final UpdateActivity activity;

    public InstallResultCallback(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        activity.render(activity.getViewModel().getUpdateState().getValue());
    }
}
