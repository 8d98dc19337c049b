package unnamed;

/**
 * One person the people screens list or find: the Matrix user id, the name shown, the username
 * (the user id's localpart, also the row's subtitle) and the avatar's mxc URL, if any.
 */
public final class FoundUser {
    public final String userId;
    public final String displayName;
    public final String username;
    public final String avatarUrl;
    public final String subtitle;

    public FoundUser(String userId, String displayName, String username, String avatarUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.username = username;
        this.avatarUrl = avatarUrl;
        this.subtitle = username;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FoundUser)) return false;
        FoundUser o = (FoundUser) other;
        return Checks.areEqual(userId, o.userId) && Checks.areEqual(displayName, o.displayName)
                && Checks.areEqual(username, o.username) && Checks.areEqual(avatarUrl, o.avatarUrl);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(userId, displayName, username, avatarUrl);
    }

    @Override
    public final String toString() {
        return "FoundUser(userId=" + userId + ", displayName=" + displayName + ", username=" + username + ", avatarUrl=" + avatarUrl + ")";
    }
}
