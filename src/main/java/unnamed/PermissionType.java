package unnamed;

/**
 * The settings page a call-setup line opens. The order is the one ActionHandler kind 1 switches
 * on by ordinal.
 */
public enum PermissionType {
    NOTIFICATIONS,
    LOCK_SCREEN,
    BATTERY,
    AUTOSTART,
    SAMSUNG
}
