package unnamed;

/** What the device's current network is, as NetworkStateCallback classifies it. */
public enum ConnectivityState {
    NONE,
    WIFI,
    MOBILE
}
