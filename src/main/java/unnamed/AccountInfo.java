package unnamed;

/**
 * The signed-in account as the screens show it: the stored session without its access token and
 * avatar (StoredSessionRecord.toSessionInfo).
 */
public final class AccountInfo {
    public final String userId;
    public final String username;
    public final String deviceId;
    public final String displayName;
    public final String pendingDisplayName;

    public AccountInfo(String userId, String username, String deviceId, String displayName, String pendingDisplayName) {
        this.userId = userId;
        this.username = username;
        this.deviceId = deviceId;
        this.displayName = displayName;
        this.pendingDisplayName = pendingDisplayName;
    }
}
