package org.miledex.android;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedHashSet;

import unnamed.ActionJob;
import unnamed.AppCoroutineScope;
import unnamed.AppLifecycleCallbacks;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BackgroundDispatcher;
import unnamed.ComponentFactory;
import unnamed.CrashLogHandler;
import unnamed.CrashReporter;
import unnamed.DispatcherProvider;
import unnamed.JobContext;
import unnamed.LazyValue;
import unnamed.ListUtils;
import unnamed.LocalizedActivity;
import unnamed.MainDispatcherHolder;
import unnamed.ResultHolder2;
import unnamed.RootJob;
import unnamed.RuntimeHelpers;

/**
 * Process-wide holder for the crash reporter, session and database. Each is built lazily on first
 * use. It also tracks the activities that are currently started.
 */
public final class MileDexApplication extends Application {
    public static final int INITIAL_VERSION = 0;
    public ResultHolder2 container;
    public long recreateGeneration;
    public int pendingCount;
    public LocalizedActivity currentActivity;
    public ActionJob backgroundJob;
    public final LazyValue crashHandlerLazy;
    public final LazyValue sessionLazy;
    public final LazyValue databaseLazy;
    public final LinkedHashSet startedActivities;
    public final AppCoroutineScope appScope;

    public MileDexApplication() {
        // The byte tag selects what each factory builds: 0 the crash handler, 1 the session, 2 the
        // database.
        ComponentFactory crashFactory = new ComponentFactory(this, (byte) 0);
        this.crashHandlerLazy = new LazyValue(crashFactory);
        ComponentFactory sessionFactory = new ComponentFactory(this, (byte) 1);
        this.sessionLazy = new LazyValue(sessionFactory);
        ComponentFactory databaseFactory = new ComponentFactory(this, (byte) 2);
        this.databaseLazy = new LazyValue(databaseFactory);
        this.startedActivities = new LinkedHashSet<>();
        RootJob rootJob = RuntimeHelpers.createRootJob();
        BackgroundDispatcher dispatcher = DispatcherProvider.background;
        JobContext context = AppUtils.combine(rootJob, MainDispatcherHolder.dispatcher);
        this.appScope = new AppCoroutineScope(context);
    }

    public final AppState getSession() {
        return (AppState) this.sessionLazy.getValue();
    }

    // Bumps the generation counter and recreates every activity that is still alive.
    public final void recreateAllActivities() {
        // The counter is incremented before any recreate(), so code that runs during recreation
        // sees the new value.
        this.recreateGeneration += 1L;
        // Iterates over a snapshot, so lifecycle callbacks fired by recreate() can change
        // startedActivities without disturbing the loop.
        Iterator iterator = ListUtils.snapshot(this.startedActivities).iterator();
        while (iterator.hasNext()) {
            Activity activity = (LocalizedActivity) iterator.next();
            // Activities that are finishing or already destroyed are skipped rather than
            // recreated.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.recreate();
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        CrashReporter reporter = (CrashReporter) this.crashHandlerLazy.getValue();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The new handler wraps the previous default handler, which keeps the earlier crash
        // handling in the chain.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(reporter, previous));
        this.container = new ResultHolder2(this);
        this.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
    }
}
