package unnamed;

/** The group setting being changed on the group info screen (GI5). */
public enum SettingsOperation {
    HISTORY_FOR_NEW_MEMBERS,
    ANNOUNCEMENT_MODE
}
