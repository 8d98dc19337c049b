/*
 * Publishes the device's connectivity as a StateFlow of ConnectivityState. The starting value
 * classifies the active network through stateOf, or is NONE when there is no manager or no active
 * network. The callback registered in init is handed this instance. state exposes flow read-only,
 * and currentState reads its latest value. close unregisters that same callback instance.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.io.Closeable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The connectivity monitor: it starts from the system's active network and follows the default
 * network through NetworkStateCallback until closed.
 */
class ClientStore(context: Context) : Closeable {
    @JvmField val lock = Any()
    /**
     * Null when the system service is unavailable; every use below is null-safe, so the monitor
     * then reports NONE and registers nothing.
     */
    @JvmField val connectivity: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    @JvmField var currentNetwork: Network? = connectivity?.activeNetwork
    /**
     * Kotlin runs these initializers in order, so connectivity and currentNetwork are already set
     * when stateOf reads them here.
     */
    @JvmField val flow = MutableStateFlow(currentNetwork?.let { stateOf(it) } ?: ConnectivityState.NONE)
    val state: StateFlow<ConnectivityState> = flow.asStateFlow()
    private val callback = NetworkStateCallback(this)

    init {
        connectivity?.registerDefaultNetworkCallback(callback)
    }

    fun currentState(): ConnectivityState = flow.value

    fun stateOf(network: Network): ConnectivityState {
        // A network the manager no longer knows gives null capabilities, and so NONE.
        val capabilities = connectivity?.getNetworkCapabilities(network) ?: return ConnectivityState.NONE
        return when {
            // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports counts
            // as WIFI; ethernet is grouped with it.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectivityState.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectivityState.MOBILE
            else -> ConnectivityState.NONE
        }
    }

    override fun close() {
        connectivity?.unregisterNetworkCallback(callback)
    }
}
