/*
 * Immutable saved login session made of an access token, user id and username, plus an optional
 * device id, display name, pending display name and avatar URL. A record is built either from a
 * field-presence mask, where absent optional fields become null, or directly from values. copy
 * derives a changed record, and toSessionInfo turns a record into an AccountInfo. equals and
 * hashCode cover all seven fields.
 */
package unnamed;

public final class StoredSessionRecord {
        public final String accessToken;
    public final String userId;
    public final String username;
    public final String deviceId;
    public final String displayName;
    public final String pendingDisplayName;
    public final String avatarUrl;

    /**
     * seenFields holds one bit per field in declaration order: 1, 2 and 4 for the three required
     * strings, and 8 to 64 for the optional ones. For example, 15 passes the check, keeps deviceId
     * and sets the last three to null; 11 fails because 11 & 7 is 3, not 7, so
     * Checks.throwMissingFields reports against StoredSessionRecordSerializer's descriptor.
     */
    public StoredSessionRecord(int seenFields, String accessToken, String userId, String username, String deviceId, String displayName, String pendingDisplayName, String avatarUrl) {
        if (7 != (seenFields & 7)) {
            Checks.throwMissingFields(seenFields, 7, StoredSessionRecordSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.accessToken = accessToken;
        this.userId = userId;
        this.username = username;
        if ((seenFields & 8) == 0) {
            this.deviceId = null;
        } else {
            this.deviceId = deviceId;
        }
        if ((seenFields & 16) == 0) {
            this.displayName = null;
        } else {
            this.displayName = displayName;
        }
        if ((seenFields & 32) == 0) {
            this.pendingDisplayName = null;
        } else {
            this.pendingDisplayName = pendingDisplayName;
        }
        if ((seenFields & 64) == 0) {
            this.avatarUrl = null;
        } else {
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * Token, ids, username and deviceId always come from record. Bit 16 of mask keeps record's
     * displayName and bit 32 keeps its pendingDisplayName instead of the arguments, while
     * avatarUrl is used exactly as passed. For example, mask 16 with pending name "x" keeps the
     * old display name and stores "x" as pending.
     */
    public static StoredSessionRecord copy(StoredSessionRecord record, String displayName, String pendingDisplayName, String avatarUrl, int mask) {
        String accessToken = record.accessToken;
        String userId = record.userId;
        String username = record.username;
        String deviceId = record.deviceId;
        if ((mask & 16) != 0) {
            displayName = record.displayName;
        }
        String newDisplayName = displayName;
        if ((mask & 32) != 0) {
            pendingDisplayName = record.pendingDisplayName;
        }
        // Throws NullPointerException if any of the three required strings is null.
        accessToken.getClass();
        userId.getClass();
        username.getClass();
        return new StoredSessionRecord(accessToken, userId, username, deviceId, newDisplayName, pendingDisplayName, avatarUrl);
    }

    /**
     * A null or blank display name is passed on as null; accessToken and avatarUrl are not carried
     * into the AccountInfo.
     */
    public final AccountInfo toSessionInfo() {
        String name = this.displayName;
        if (name == null || kotlin.text.StringsKt.isBlank(name)) {
            name = null;
        }
        return new AccountInfo(this.userId, this.username, this.deviceId, name, this.pendingDisplayName);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StoredSessionRecord)) {
            return false;
        }
        StoredSessionRecord record = (StoredSessionRecord) other;
        if (!Checks.areEqual(this.accessToken, record.accessToken) || !Checks.areEqual(this.userId, record.userId) || !Checks.areEqual(this.username, record.username) || !Checks.areEqual(this.deviceId, record.deviceId) || !Checks.areEqual(this.displayName, record.displayName) || !Checks.areEqual(this.pendingDisplayName, record.pendingDisplayName) || !Checks.areEqual(this.avatarUrl, record.avatarUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains all seven fields with a multiplier of 31, and a null optional field counts as 0.
        int hash = Strings.combineString(Strings.combineString(this.accessToken.hashCode() * 31, 31, this.userId), 31, this.username);
        String deviceId = this.deviceId;
        int hash1 = (hash + (deviceId == null ? 0 : deviceId.hashCode())) * 31;
        String displayName = this.displayName;
        int hash2 = (hash1 + (displayName == null ? 0 : displayName.hashCode())) * 31;
        String pendingDisplayName = this.pendingDisplayName;
        int hash3 = (hash2 + (pendingDisplayName == null ? 0 : pendingDisplayName.hashCode())) * 31;
        String avatarUrl = this.avatarUrl;
        return hash3 + (avatarUrl != null ? avatarUrl.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String accessToken = this.accessToken;
        String userId = this.userId;
        String username = this.username;
        String deviceId = this.deviceId;
        String displayName = this.displayName;
        String pendingDisplayName = this.pendingDisplayName;
        String avatarUrl = this.avatarUrl;
        StringBuilder builder = Strings.startBuilder("StoredSessionRecord(accessToken=", accessToken, ", userId=", userId, ", username=");
        builder.append(username).append(", deviceId=").append(deviceId).append(", displayName=");
        builder.append(displayName).append(", pendingDisplayName=").append(pendingDisplayName).append(", avatarUrl=");
        return Strings.concatTail(builder, avatarUrl, ")");
    }

    /**
     * Only accessToken and userId are null-checked here; username and the rest are stored as
     * given.
     */
    public StoredSessionRecord(String accessToken, String userId, String username, String deviceId, String displayName, String pendingDisplayName, String avatarUrl) {
        accessToken.getClass();
        userId.getClass();
        this.accessToken = accessToken;
        this.userId = userId;
        this.username = username;
        this.deviceId = deviceId;
        this.displayName = displayName;
        this.pendingDisplayName = pendingDisplayName;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Shorter form that sets displayName and avatarUrl to null.
     */
    public StoredSessionRecord(String accessToken, String userId, String username, String deviceId, String pendingDisplayName) {
        this(accessToken, userId, username, deviceId, null, pendingDisplayName, null);
    }
}
