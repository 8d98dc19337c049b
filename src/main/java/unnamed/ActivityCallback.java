package unnamed;

import androidx.activity.OnBackPressedCallback;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

import org.miledex.android.ui.CreateAccountActivity;
import org.miledex.android.ui.LogInActivity;
import org.miledex.android.ui.UpdateActivity;
import org.miledex.android.ui.WelcomeActivity;

/**
 * A screen's Back handler; the kind picks the screen: 2 create account (one step back), 4 log in
 * (cancel a running log-in, then finish), 9 update
 * (leave, or close the app while the update is required), 10 welcome (finish).
 */
public final class ActivityCallback extends OnBackPressedCallback {
    public final Object target;
    public final byte kind;

    public ActivityCallback(Object target, byte kind) {
        super(true);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 2:
                ((CreateAccountActivity) target).navigateBack();
                return;
            case 4: {
                // A running log-in is cancelled first; Back then leaves the screen.
                LogInActivity activity = (LogInActivity) target;
                Job job = activity.loginJob;
                if (job != null) {
                    job.cancel((CancellationException) null);
                }
                activity.finish();
                return;
            }
            case 9:
                ((UpdateActivity) target).exitUpdate();
                return;
            case 10:
                ((WelcomeActivity) target).finish();
                return;
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
