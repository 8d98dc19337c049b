/*
 * Immutable description of an app update on offer: the latest version code and name, a minimum
 * code and a size in bytes. All four fields take part in equals, hashCode and toString.
 */
package unnamed;

/** An app update on offer. */
public final class UpdateOffer {

    public final int latestCode;

    public final String latestName;

    public final int minCode;

    public final long sizeBytes;

    /**
     * The parameter order (latestCode, minCode, sizeBytes, latestName) differs from the field
     * order. latestName must be non-null.
     */
    public UpdateOffer(int latestCode, int minCode, long sizeBytes, String latestName) {
        latestName.getClass();
        this.latestCode = latestCode;
        this.latestName = latestName;
        this.minCode = minCode;
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UpdateOffer)) return false;
        UpdateOffer updateOffer = (UpdateOffer) other;
        if (this.latestCode != updateOffer.latestCode) return false;
        if (!Coroutines.areEqual(this.latestName, updateOffer.latestName)) return false;
        if (this.minCode != updateOffer.minCode) return false;
        if (this.sizeBytes != updateOffer.sizeBytes) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds latestCode, latestName and minCode through the helpers, then adds the hash of
        // sizeBytes.
        return Long.hashCode(this.sizeBytes) + Strings.combineInt(this.minCode, Strings.combineString((Integer.hashCode(this.latestCode) * 31), 31, this.latestName), 31);
    }

    @Override
    public final String toString() {
        return "UpdateOffer(latestCode=" + this.latestCode + ", latestName=" + this.latestName + ", minCode=" + this.minCode + ", sizeBytes=" + this.sizeBytes + ")";
    }
}
