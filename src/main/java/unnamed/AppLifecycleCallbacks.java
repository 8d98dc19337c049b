/*
 * Tracks the app's LocalizedActivity instances through the Android activity lifecycle and keeps
 * shared state on MileDexApplication in step. Creation and destruction add and remove activities
 * in startedActivities. Start and stop move pendingCount: the first start marks the session as
 * foreground and may request an update check, and the last stop marks it background and cancels
 * backgroundJob. Resume records currentActivity, launches backgroundJob when none exists, and
 * otherwise sends the user to UpdateActivity while an update is required. Pause clears
 * currentActivity only if it still points at the paused activity, and activities that are not
 * LocalizedActivity change nothing elsewhere.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Job;

import org.miledex.android.MainActivity;
import org.miledex.android.MileDexApplication;
import org.miledex.android.ui.UpdateActivity;

public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final MileDexApplication app;

    public AppLifecycleCallbacks(MileDexApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The getClass call rejects a null activity with a NullPointerException before any state
        // is touched; each callback opens with the same check.
        activity.getClass();
        if (activity instanceof LocalizedActivity) {
            this.app.startedActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activity.getClass();
        if (!(activity instanceof LocalizedActivity)) {
            return;
        }
        MileDexApplication mileDexApplication = this.app;
        // pendingCount counts started LocalizedActivity instances, so only the 0-to-1 step, when
        // the first such screen starts, continues past here.
        mileDexApplication.pendingCount++;
        if (mileDexApplication.pendingCount != 1) {
            return;
        }
        mileDexApplication.getSession().setForeground(true);
        // A null update manager leaves the foreground flag set but skips the update check.
        UpdateManager updateManager = this.app.getSession().getUpdateManager();
        if (updateManager == null) {
            return;
        }
        // The status read and the check request happen together under the manager's lock, so other
        // code that synchronizes on updateManager.lock cannot change the status in between.
        synchronized (updateManager.lock) {
            if (((UpdateState) updateManager.status.getValue()).isRequired) {
                updateManager.checkRequested = true;
                updateManager.scheduleCheck(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activity.getClass();
        if (activity instanceof LocalizedActivity) {
            LocalizedActivity localizedActivity = (LocalizedActivity) activity;
            // A finishing activity is neither recorded as current nor redirected.
            if (localizedActivity.isFinishing()) {
                return;
            }
            MileDexApplication mileDexApplication = this.app;
            mileDexApplication.currentActivity = localizedActivity;
            // With no backgroundJob, a new coroutine is launched on appScope and this resume skips
            // the update redirect; the job stays until the last stop cancels it.
            if (mileDexApplication.backgroundJob == null) {
                mileDexApplication.backgroundJob = BuildersKt.launch(mileDexApplication.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityActionContinuation(mileDexApplication, null, (byte) 6));
                return;
            }
            // While the session reports a required update, any other screen is replaced by
            // UpdateActivity with the required extra set to true; MainActivity and UpdateActivity
            // are exempt, so UpdateActivity never redirects to itself.
            if (((UpdateState) mileDexApplication.getSession().getUpdateState().getValue()).isRequired && !(localizedActivity instanceof MainActivity) && !(localizedActivity instanceof UpdateActivity)) {
                if (localizedActivity.isFinishing()) {
                    return;
                }
                Intent intentAddFlags = new Intent(localizedActivity, (Class<?>) UpdateActivity.class).putExtra("required", true).addFlags(268468224);
                intentAddFlags.getClass();
                localizedActivity.startActivity(intentAddFlags);
                localizedActivity.finish();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        activity.getClass();
        outState.getClass();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        if (!(activity instanceof LocalizedActivity)) {
            return;
        }
        MileDexApplication mileDexApplication = this.app;
        // The count is clamped at zero, so an unmatched stop at count 0 computes -1, stores 0 and
        // still runs the background handling below.
        int i2 = mileDexApplication.pendingCount - 1;
        if (i2 < 0) {
            i2 = 0;
        }
        mileDexApplication.pendingCount = i2;
        if (i2 != 0) {
            return;
        }
        mileDexApplication.getSession().setForeground(false);
        // The job is cancelled and the field cleared, so the first resume after returning to the
        // foreground launches a fresh job.
        Job cancellableJob = this.app.backgroundJob;
        if (cancellableJob != null) {
            cancellableJob.cancel(null);
        }
        this.app.backgroundJob = null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activity.getClass();
        if (activity instanceof LocalizedActivity) {
            this.app.startedActivities.remove(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        MileDexApplication mileDexApplication = this.app;
        // Only the activity recorded as current clears the field; pausing any other activity
        // leaves it unchanged.
        if (mileDexApplication.currentActivity == activity) {
            mileDexApplication.currentActivity = null;
        }
    }
}
