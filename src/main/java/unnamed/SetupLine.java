package unnamed;

/**
 * One line of the call-setup checklist: its kind and the string resources of its title, text,
 * status and button (each may be absent), and the settings page its button opens.
 */
public final class SetupLine {
    public final DeviceSettingsKind kind;
    public final Integer title;
    public final Integer text;
    public final Integer status;
    public final Integer action;
    public final PermissionType permission;

    public SetupLine(DeviceSettingsKind kind, Integer title, Integer text, Integer status, Integer action, PermissionType permission) {
        this.kind = kind;
        this.title = title;
        this.text = text;
        this.status = status;
        this.action = action;
        this.permission = permission;
    }
}
