package unnamed;

/**
 * One row of the user_profiles table; fields are named after its columns and come in column order.
 */
public final class UserProfileEntity {
    public final String userId;
    public final String displayName;
    public final String avatarUrl;
    public final Long profileFetchedAtMs;
    public final long updatedAtMs;

    public UserProfileEntity(String userId, String displayName, String avatarUrl, Long profileFetchedAtMs, long updatedAtMs) {
        this.userId = userId;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.profileFetchedAtMs = profileFetchedAtMs;
        this.updatedAtMs = updatedAtMs;
    }
}
