/*
 * Both modes share one callback class and differ by the mode byte and what target holds. In mode
 * 1, each callback reads and writes fields of the MileDexApplication: pendingCount is raised by
 * onActivityStarted and lowered by onActivityStopped, activeActivities is filled on create and
 * emptied on destroy, and currentActivity is set on resume and cleared on pause. The dependencies
 * job is created on the first resume that finds it null. It is handed back through c(null) and
 * cleared when pendingCount reaches 0, so the next resume creates it again. In mode 0, target is a
 * deque of message ids, used only by onActivityCreated.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;

import org.miledex.android.MileDexApplication;

/**
 * Activity lifecycle callbacks working in one of two modes.
 *
 *  - Mode 0 skips intents whose message id was already seen and logs notification-open
 *    analytics for the rest.
 *
 *  - Mode 1 tracks the application's activities: the open ones, the resumed one and how many
 *    are started. The first started activity marks the app active; when the last one stops,
 *    the app is marked inactive and its running job is cancelled.
 */
public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * 0 picks the message-id behaviour; any other value falls to the default branch of each
     * switch. Only the constructors set it.
     */
    public final byte mode;
    /**
     * Holds an ArrayDeque in mode 0 and the MileDexApplication in mode 1; each callback casts it
     * according to mode, so a mismatched pair would throw ClassCastException.
     */
    public final Object target;

    @Override
    public final void onActivityStarted(Activity activity) {
        switch(this.mode) {
            case 0:
                break;
            default:
                if(activity instanceof BaseActivity) {
                    MileDexApplication application = (MileDexApplication)this.target;
                    // Only the 0 to 1 transition runs the block below, so it runs once per
                    // foreground period rather than once per activity start.
                    if(++application.pendingCount == 1) {
                        ((ChatSyncController)application.getAppComponent()).setActive(true);
                        LogSink logSink = ((ChatSyncController)((MileDexApplication)this.target).getAppComponent()).logSink;
                        if(logSink != null) {
                            // The toggle read and the pending flag change happen as one step under
                            // logSink.lock.
                            synchronized(logSink.lock) {
                                if(((ToggleState)logSink.toggle.h()).enabled) {
                                    logSink.pending = true;
                                    logSink.update(true);
                                }
                            }
                        }
                        // The push token is refreshed only while the session reports ACTIVE.
                        if(((ChatSyncController)((MileDexApplication)this.target).getAppComponent()).activeState.session.h() == SessionState.ACTIVE) {
                            PushTokenRegistrar.INSTANCE.refreshToken(((MileDexApplication)this.target));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch(this.mode) {
            case 0:
                break;
            default:
                MileDexApplication application = (MileDexApplication)this.target;
                if(activity instanceof BaseActivity) {
                    // Clamped so that a stop with no matching start cannot drive the counter
                    // negative. For example, 0 - 1 = -1 is stored as 0, and the shutdown branch
                    // runs again.
                    int count = application.pendingCount - 1;
                    if(count < 0) {
                        count = 0;
                    }
                    application.pendingCount = count;
                    // The last started BaseActivity has stopped. The app is marked inactive,
                    // c(null) is called on the stored job, and the field is cleared so that
                    // onActivityResumed creates a new one.
                    if(count == 0) {
                        ((ChatSyncController)application.getAppComponent()).setActive(false);
                        kd0 job = application.dependencies;
                        if(job != null) {
                            job.c(null);
                        }
                        application.dependencies = null;
                    }
                }
                break;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        switch(this.mode) {
            case 0: {
                // Mode 0 path; an activity launched without an intent is ignored.
                Intent intent = activity.getIntent();
                if(intent != null) {
                    ArrayDeque seenMessageIds = (ArrayDeque)this.target;
                    Bundle analyticsData;
                    try {
                        Bundle extras = intent.getExtras();
                        if(extras != null) {
                            // Prefers google.message_id and falls back to message_id.
                            String messageId = extras.getString("google.message_id");
                            if(messageId == null) {
                                messageId = extras.getString("message_id");
                            }
                            // A missing or empty id skips deduplication, so such intents always
                            // reach the analytics check. A repeated id returns before any
                            // analytics work.
                            if(!TextUtils.isEmpty(messageId)) {
                                if(seenMessageIds.contains(messageId)) {
                                    return;
                                }
                                // The 10 passed to ArrayDeque is only an initial capacity, and ids
                                // are never removed here, so every id seen stays in the deque.
                                seenMessageIds.add(messageId);
                            }
                            analyticsData = extras.getBundle("gcm.n.analytics_data");
                        }
                        else {
                            analyticsData = null;
                        }
                    }
                    catch(RuntimeException e) {
                        Log.w("FirebaseMessaging", "Failed trying to get analytics data from Intent extras.", e);
                        analyticsData = null;
                    }
                    // Analytics are logged only when the bundle's google.c.a.e value is exactly
                    // the string "1".
                    if(analyticsData == null ? false : "1".equals(analyticsData.getString("google.c.a.e"))) {
                        if(analyticsData != null) {
                            if("1".equals(analyticsData.getString("google.c.a.tc"))) {
                                d10.b();
                                ((d10)null).a();
                                throw null;
                            }
                            if(Log.isLoggable("FirebaseMessaging", 3)) {
                                Log.d("FirebaseMessaging",
                                        "Received event with track-conversion=false. Do not set user property");
                            }
                        }
                        // Records the _no event with the analytics bundle.
                        st1.D("_no", analyticsData);
                    }
                }
                return;
            }
            default: {
                // Only BaseActivity instances are tracked; other activities are ignored by every
                // mode-1 callback except onActivityPaused, which compares by identity.
                if(activity instanceof BaseActivity) {
                    ((MileDexApplication)this.target).activeActivities.add(activity);
                }
                return;
            }
        }
    }

    private void ignoreDestroyed(Activity activity) {
    }

    private void ignorePaused(Activity activity) {
    }

    private void ignoreResumed(Activity activity) {
    }

    private void ignoreSaveInstanceState(Activity activity, Bundle bundle) {
    }

    private void ignoreStarted(Activity activity) {
    }

    private void ignoreStopped(Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch(this.mode) {
            case 0:
                break;
            default:
                if(activity instanceof BaseActivity) {
                    ((MileDexApplication)this.target).activeActivities.remove(activity);
                }
                break;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        switch(this.mode) {
            case 0:
                break;
            default:
                MileDexApplication application = (MileDexApplication)this.target;
                // The identity check leaves currentActivity untouched when some other activity
                // pauses.
                if(application.currentActivity == activity) {
                    application.currentActivity = null;
                }
                break;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch(this.mode) {
            case 0:
                break;
            default:
                MileDexApplication application = (MileDexApplication)this.target;
                if(activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity)activity;
                    // A finishing activity is never recorded as current.
                    if(!baseActivity.isFinishing()) {
                        application.currentActivity = baseActivity;
                        // When no job exists yet, the result of kj0.B with an ApplicationTask in
                        // mode 2 is stored, and the break skips applyToActivity for this resume
                        // only.
                        if(application.dependencies == null) {
                            application.dependencies = kj0.B(application.appScope, null, null, new ApplicationTask(application, null, (byte)2), 3);
                            break;
                        }
                        // On later resumes, applyToActivity runs only while the feature toggle's
                        // session value reports enabled.
                        if(((ToggleState)((ChatSyncController)application.getAppComponent()).featureToggle.session.h()).enabled) {
                            MileDexApplication.applyToActivity(baseActivity);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Mode 1: tracks activities for the given application.
     */
    public AppLifecycleTracker(MileDexApplication application) {
        this.mode = 1;
        this.target = application;
    }

    /**
     * Mode 0: starts with an empty deque of seen message ids.
     */
    public AppLifecycleTracker() {
        this.mode = 0;
        this.target = new ArrayDeque(10);
    }
}
