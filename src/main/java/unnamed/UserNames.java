package unnamed;

public final class UserNames {
    /** The display name when it is not blank, else the username. */
    public static String format(String displayName, String username) {
        return displayName != null && !displayName.trim().isEmpty() ? displayName : username;
    }
}
