package unnamed;

/**
 * Where the app stands with the notification permission: OPEN when notifications may be posted,
 * ASK while the system dialog can still be shown, SETTINGS when only the app's notification
 * settings can turn them on.
 */
public enum GateState {
    OPEN,
    ASK,
    SETTINGS
}
