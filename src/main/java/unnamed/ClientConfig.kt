package unnamed

import android.content.Context

/**
 * What the container is built from (ComponentFactory kind 2): the clock, the connectivity
 * monitor, the app's directories, the application context and the app's version code.
 */
class ClientConfig(
    val clock: Clock,
    val network: ClientStore,
    val paths: SessionFileStore,
    val context: Context,
    val appVersionCode: Int
) {
    val databaseName: String = "miledex.db"
    /** The voice message recorder (Dispatcher2's recorder kind). */
    val voiceRecorder: Dispatcher2 = Dispatcher2(context, 5.toByte())
}
