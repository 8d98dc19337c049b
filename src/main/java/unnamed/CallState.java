package unnamed;

/** The local mic in a call: granted (ON), off, or asked for and not yet granted. */
public enum CallState {
    ON, OFF, ASKED
}
