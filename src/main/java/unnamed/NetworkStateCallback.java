/*
 * Tracks connectivity for a ClientStore by recording the current Network and pushing a
 * ConnectivityState into its NetworkStateFlow on each system callback. Every callback holds
 * owner.lock while it updates currentNetwork and emits, so callbacks arriving at the same time are
 * applied one at a time. Capability changes classify the network by transport, a loss falls back
 * to the system's active network, and unavailability reports NONE.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final ClientStore owner;

    public NetworkStateCallback(ClientStore owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        ClientStore owner = this.owner;
        synchronized (owner.lock) {
            owner.currentNetwork = network;
            ConnectivityState state = owner.stateOf(network);
            // The new network becomes current at once, and its state is whatever owner.stateOf
            // derives for it.
            owner.flow.setValue(state);
        }
    }

    @Override
    public final void onLost(Network network) {
        ClientStore owner = this.owner;
        synchronized (owner.lock) {
            Network current = owner.currentNetwork;
            // Losing a network other than the current one changes nothing, while a null current is
            // handled as if it had been lost.
            if (current == null || current.equals(network)) {
                // Fall back to the system's active network unless it is the one just lost.
                ConnectivityManager connectivity = owner.connectivity;
                Network activeNetwork;
                if (connectivity == null || (activeNetwork = connectivity.getActiveNetwork()) == null || activeNetwork.equals(network)) {
                    activeNetwork = null;
                }
                owner.currentNetwork = activeNetwork;
                // With no usable fallback, currentNetwork becomes null and the store reports NONE.
                ConnectivityState state = activeNetwork != null ? owner.stateOf(activeNetwork) : ConnectivityState.NONE;
                owner.flow.setValue(state);
            }
        }
    }

    @Override
    public final void onUnavailable() {
        ClientStore owner = this.owner;
        synchronized (owner.lock) {
            owner.currentNetwork = null;
            ConnectivityState state = ConnectivityState.NONE;
            owner.flow.setValue(state);
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        ClientStore owner = this.owner;
        synchronized (owner.lock) {
            // Any network whose capabilities change becomes current, even if it was not the one
            // recorded before.
            owner.currentNetwork = network;
            // Transport 1 is Wi-Fi, 3 is Ethernet, 0 is cellular.
            ConnectivityState state = !capabilities.hasTransport(1) && !capabilities.hasTransport(3)
                    ? capabilities.hasTransport(0) ? ConnectivityState.MOBILE : ConnectivityState.NONE : ConnectivityState.WIFI;
            owner.flow.setValue(state);
        }
    }
}
