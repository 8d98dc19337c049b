/*
 * Holds process-wide state: the constructor prepares three lazily built components and a
 * main-thread coroutine scope. onCreate installs a crash handler that wraps the previous default
 * handler, then builds the container and registers lifecycle callbacks. Activities reach the
 * session through getSession. recreateAllActivities bumps a generation counter and recreates every
 * tracked activity that is still alive.
 */
package org.miledex.android;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedHashSet;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import unnamed.AppLifecycleCallbacks;
import unnamed.ComponentFactory;
import unnamed.CrashLogHandler;
import unnamed.CrashReporter;
import unnamed.LocalizedActivity;
import unnamed.ResultHolder2;
import unnamed.Session;

public final class MileDexApplication extends Application {
    public static final int INITIAL_VERSION = 0;
    public ResultHolder2 container;
    public long recreateGeneration;
    public int pendingCount;
    public LocalizedActivity currentActivity;
    public Job backgroundJob;
    public final Lazy crashHandlerLazy;
    public final Lazy sessionLazy;
    public final Lazy databaseLazy;
    public final LinkedHashSet startedActivities;
    public final CoroutineScope appScope;

    public MileDexApplication() {
        // The byte tag selects what each factory builds: 0 the crash handler, 2 the session, 3 the
        // image loader.
        ComponentFactory crashFactory = new ComponentFactory(this, (byte) 0);
        this.crashHandlerLazy = LazyKt.lazy(crashFactory);
        ComponentFactory sessionFactory = new ComponentFactory(this, (byte) 2);
        this.sessionLazy = LazyKt.lazy(sessionFactory);
        ComponentFactory databaseFactory = new ComponentFactory(this, (byte) 3);
        this.databaseLazy = LazyKt.lazy(databaseFactory);
        // Insertion-ordered, so recreateAllActivities visits activities in the order they were
        // added.
        this.startedActivities = new LinkedHashSet<>();
        // MainScope runs on the main thread with a supervisor job, so one failed child coroutine
        // does not cancel the others.
        this.appScope = CoroutineScopeKt.MainScope();
    }

    public final Session getSession() {
        return (Session) this.sessionLazy.getValue();
    }

    // Bumps the generation counter and recreates every activity that is still alive.
    public final void recreateAllActivities() {
        this.recreateGeneration += 1L;
        // Iterates over a copy, so changes to the set while activities recreate cannot break the
        // loop; finishing or destroyed activities are skipped.
        Iterator iterator = new ArrayList(this.startedActivities).iterator();
        while (iterator.hasNext()) {
            Activity activity = (LocalizedActivity) iterator.next();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.recreate();
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Forcing the lazy here builds the crash reporter first, so the handler is in place before
        // the container and the lifecycle callbacks are created.
        CrashReporter reporter = (CrashReporter) this.crashHandlerLazy.getValue();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(reporter, previous));
        this.container = new ResultHolder2(this);
        this.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
    }
}
