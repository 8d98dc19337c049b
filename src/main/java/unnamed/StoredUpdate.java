/*
 * Record of an update version with the times it was checked and hidden, all three nullable. The
 * mask constructor used on decode fills absent fields with null. copy$default builds a new
 * instance, taking each field either from the source or from the given argument according to its
 * mask bit.
 */
package unnamed;

public final class StoredUpdate {
    public static final StoredUpdateCompanion Companion = new StoredUpdateCompanion();
    public final UpdateVersionFile version;
    public final Long checkedAtMs;
    public final Long hiddenAtMs;

    @Override
    public final String toString() {
        return "StoredUpdate(version=" + this.version + ", checkedAtMs=" + this.checkedAtMs + ", hiddenAtMs=" + this.hiddenAtMs + ")";
    }

    @Override
    public final int hashCode() {
        UpdateVersionFile updateVersion = this.version;
        // Null fields count as 0 in the hash; for example, all three null gives (0 * 31 + 0) * 31
        // + 0 = 0.
        int hashCode = (updateVersion == null ? 0 : updateVersion.hashCode()) * 31;
        Long l = this.checkedAtMs;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.hiddenAtMs;
        return hashCode2 + (l2 != null ? l2.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoredUpdate)) {
            return false;
        }
        StoredUpdate storedUpdate = (StoredUpdate) obj;
        // Equal only when all three fields match by areEqual, with two nulls counting as a match.
        if (!KotlinHelpers.areEqual(this.version, storedUpdate.version) || !KotlinHelpers.areEqual(this.checkedAtMs, storedUpdate.checkedAtMs) || !KotlinHelpers.areEqual(this.hiddenAtMs, storedUpdate.hiddenAtMs)) {
            return false;
        }
        return true;
    }

    public StoredUpdate(UpdateVersionFile updateVersion, Long l, Long l2) {
        this.version = updateVersion;
        this.checkedAtMs = l;
        this.hiddenAtMs = l2;
    }

    public StoredUpdate(int i, UpdateVersionFile updateVersion, Long l, Long l2) {
        // Bits 0, 1 and 2 stand for version, checkedAtMs and hiddenAtMs, and each field is
        // optional. Mask 2 keeps only checkedAtMs and leaves the other two null.
        if ((i & 1) == 0) {
            this.version = null;
        } else {
            this.version = updateVersion;
        }
        if ((i & 2) == 0) {
            this.checkedAtMs = null;
        } else {
            this.checkedAtMs = l;
        }
        if ((i & 4) == 0) {
            this.hiddenAtMs = null;
        } else {
            this.hiddenAtMs = l2;
        }
    }

    /**
     * A set bit keeps the source's field and a clear bit uses the passed value. For example, mask
     * 5 with checkedAtMs 5 copies version and hiddenAtMs from the source and sets checkedAtMs to
     * 5.
     */
    public static StoredUpdate copy$default(StoredUpdate updateVersion, UpdateVersionFile version, Long checkedAtMs, Long hiddenAtMs, int i) {
        if ((i & 1) != 0) {
            version = updateVersion.version;
        }
        if ((i & 2) != 0) {
            checkedAtMs = updateVersion.checkedAtMs;
        }
        if ((i & 4) != 0) {
            hiddenAtMs = updateVersion.hiddenAtMs;
        }
        // A null source throws NullPointerException here, or at the first field read above if a
        // bit was set.
        updateVersion.getClass();
        return new StoredUpdate(version, checkedAtMs, hiddenAtMs);
    }
}
