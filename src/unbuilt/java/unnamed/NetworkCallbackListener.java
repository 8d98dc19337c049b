/*
 * Receives ConnectivityManager network callbacks for a NetworkMonitor and turns each one into a
 * ConnectionState, which it pushes into the owner's stateFlow through j(null, state). Every
 * callback runs under owner.lock, so currentNetwork and the published state are updated together.
 * onAvailable asks the owner's stateOf for the state, and onCapabilitiesChanged derives it from
 * the transports. onLost and onUnavailable fall back to another network or to NONE.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {

	public NetworkCallbackListener(NetworkMonitor owner) {
		super();
		
		this.owner = owner;
	}
	
	
	public final NetworkMonitor owner;

	@Override
	public void onAvailable(Network network) {
		NetworkMonitor owner = this.owner;
		synchronized (owner.lock) {
			owner.currentNetwork = network;
			sq0 stateFlowImpl = owner.stateFlow;
			ConnectionState connectionState = this.owner.stateOf(network);
			stateFlowImpl.getClass();
			stateFlowImpl.j(null, connectionState);
		}
	}

	@Override
	public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
		ConnectionState connectionState;
		NetworkMonitor owner = this.owner;
		synchronized (owner.lock) {
			owner.currentNetwork = network;
			sq0 stateFlowImpl = owner.stateFlow;
			// Transport 1 or 3 gives WIFI, then transport 0 gives MOBILE, and anything else gives
			// NONE. Because 1 is checked first, a network reporting both 1 and 0 counts as WIFI.
			if (!capabilities.hasTransport(1)) {
				if (!capabilities.hasTransport(3)) {
					if (capabilities.hasTransport(0)) {
						connectionState = ConnectionState.MOBILE;
					} else {
						connectionState = ConnectionState.NONE;
					}
				} else {
					connectionState = ConnectionState.WIFI;
				}
			} else {
				connectionState = ConnectionState.WIFI;
			}
			stateFlowImpl.getClass();
			stateFlowImpl.j(null, connectionState);
		}
	}

	@Override
	public void onLost(Network network) {
		NetworkMonitor owner = this.owner;
		synchronized (owner.lock) {
			Network currentNetwork = owner.currentNetwork;
			// A loss is acted on only when it concerns the current network or no network is
			// recorded. Losing some other network leaves the state untouched.
			if (currentNetwork == null || currentNetwork.equals(network)) {
				ConnectivityManager connectivityManager = owner.connectivityManager;
				// Fall back to the active network unless it is the one just lost
				Network activeNetwork = null;
				if (connectivityManager != null) {
					activeNetwork = connectivityManager.getActiveNetwork();
					if (activeNetwork != null && activeNetwork.equals(network)) {
						activeNetwork = null;
					}
				}

				owner.currentNetwork = activeNetwork;
				sq0 stateFlowImpl = owner.stateFlow;

				ConnectionState connectionState;

				if (activeNetwork != null) {
					connectionState = owner.stateOf(activeNetwork);
				} else {
					connectionState = ConnectionState.NONE;
				}

				stateFlowImpl.getClass();
				stateFlowImpl.j(null, connectionState);
			}
		}
	}

	@Override
	public void onUnavailable() {
		NetworkMonitor owner = this.owner;
		synchronized (owner.lock) {
			owner.currentNetwork = null;
			sq0 stateFlowImpl = owner.stateFlow;
			ConnectionState connectionState = ConnectionState.NONE;
			stateFlowImpl.getClass();
			stateFlowImpl.j(null, connectionState);
		}
	}

}
