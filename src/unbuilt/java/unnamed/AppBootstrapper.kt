/*
 * Runs application initialisation and two collectors that feed connectivity and upstream state
 * into StateCollector, told apart by index 0 and 1.
 */
package unnamed

import org.miledex.android.MileDexApplication

// Startup work run for the application: initialisation and state collectors.
class AppBootstrapper(private val application: MileDexApplication) {

    suspend fun bootstrap() {
        AppInitializer.initialize(application)
    }

    /**
     * This returns Nothing because collect never completes normally, so the method ends only by
     * cancellation or a throw.
     */
    suspend fun startObservers(): Nothing {
        val a = application.appComponent as ChatSyncController
        val c0 = a.connectivity
        c0.state.collect(StateCollector(application, 0))
    }

    suspend fun startCallbacks(): Nothing {
        val a = application.appComponent as ChatSyncController
        val c0 = a.upstream
        c0.state.collect(StateCollector(application, 1))
    }
}
