/*
 * Six device-settings kinds; declaration order fixes their ordinals.
 */
package unnamed;

public enum DeviceSettingsKind {
    UNREACHABLE,
    NOTIFICATIONS,
    LOCK_SCREEN,
    BATTERY,
    SAMSUNG,
    AUTOSTART
}
