/*
 * Holds a user's sync bookkeeping as one immutable value: the since token, two filter ids, when
 * the filters were last checked, whether the initial sync finished, and the launch mode. copy
 * makes a version with some optional fields cleared. equals, hashCode and toString cover all eight
 * fields.
 */
package unnamed;

public final class SyncMetadataEntity {
    public final int id;
    public final String userId;
    public final String sinceToken;
    public final String filterF1Id;
    public final String filterF2Id;
    public final Long filtersCheckedAtMs;
    public final boolean initialSyncDone;
    public final String initialLaunchMode;

    public SyncMetadataEntity(int id, String userId, String sinceToken, String filterF1Id, String filterF2Id, Long filtersCheckedAtMs, boolean initialSyncDone, String initialLaunchMode) {
        this.id = id;
        this.userId = userId;
        this.sinceToken = sinceToken;
        this.filterF1Id = filterF1Id;
        this.filterF2Id = filterF2Id;
        this.filtersCheckedAtMs = filtersCheckedAtMs;
        this.initialSyncDone = initialSyncDone;
        this.initialLaunchMode = initialLaunchMode;
    }

    // Nullable fields whose mask bit is clear are reset to null.
    public static SyncMetadataEntity copy(SyncMetadataEntity syncMetadataEntity, int mask) {
        int id = syncMetadataEntity.id;
        String userId = syncMetadataEntity.userId;
        // Bits 4, 8, 16 and 32 keep sinceToken, filterF1Id, filterF2Id and filtersCheckedAtMs.
        // Bits 1 and 2 are never read, and id, userId, initialSyncDone and initialLaunchMode are
        // always carried over. Example: mask 12 keeps sinceToken and filterF1Id and sets
        // filterF2Id and filtersCheckedAtMs to null.
        String sinceToken = (mask & 4) != 0 ? syncMetadataEntity.sinceToken : null;
        String filterF1Id = (mask & 8) != 0 ? syncMetadataEntity.filterF1Id : null;
        String filterF2Id = (mask & 16) != 0 ? syncMetadataEntity.filterF2Id : null;
        Long filtersCheckedAtMs = (mask & 32) != 0 ? syncMetadataEntity.filtersCheckedAtMs : null;
        boolean initialSyncDone = syncMetadataEntity.initialSyncDone;
        String initialLaunchMode = syncMetadataEntity.initialLaunchMode;
        return new SyncMetadataEntity(id, userId, sinceToken, filterF1Id, filterF2Id, filtersCheckedAtMs, initialSyncDone, initialLaunchMode);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SyncMetadataEntity)) {
            return false;
        }
        SyncMetadataEntity entity = (SyncMetadataEntity) object;
        // Checks.areEqual is used for fields that may be null, and == is used for the int and
        // boolean fields.
        return id == entity.id && Checks.areEqual(userId, entity.userId) && Checks.areEqual(sinceToken, entity.sinceToken) && Checks.areEqual(filterF1Id, entity.filterF1Id) && Checks.areEqual(filterF2Id, entity.filterF2Id) && Checks.areEqual(filtersCheckedAtMs, entity.filtersCheckedAtMs) && initialSyncDone == entity.initialSyncDone && Checks.areEqual(initialLaunchMode, entity.initialLaunchMode);
    }

    @Override
    public final int hashCode() {
        // This is the usual running hash: each step adds a field's hash and then multiplies by 31.
        // Nullable fields add 0 when they are null.
        int result = DataClassUtil.hashWithString(Integer.hashCode(id) * 31, 31, userId);
        int result2 = (result + (sinceToken == null ? 0 : sinceToken.hashCode())) * 31;
        int result3 = (result2 + (filterF1Id == null ? 0 : filterF1Id.hashCode())) * 31;
        int result4 = (result3 + (filterF2Id == null ? 0 : filterF2Id.hashCode())) * 31;
        int result5 = DataClassUtil.hashWithBoolean((result4 + (filtersCheckedAtMs != null ? filtersCheckedAtMs.hashCode() : 0)) * 31, 31, initialSyncDone);
        // initialLaunchMode.hashCode() is called directly, so hashCode needs a non-null
        // initialLaunchMode and throws NullPointerException otherwise.
        return initialLaunchMode.hashCode() + result5;
    }

    @Override
    public final String toString() {
        return "SyncMetadataEntity(id=" + this.id + ", userId=" + this.userId + ", sinceToken=" + this.sinceToken + ", filterF1Id=" + this.filterF1Id + ", filterF2Id=" + this.filterF2Id + ", filtersCheckedAtMs=" + this.filtersCheckedAtMs + ", initialSyncDone=" + this.initialSyncDone + ", initialLaunchMode=" + this.initialLaunchMode + ")";
    }
}
