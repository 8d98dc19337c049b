/*
 * Immutable pair of a text start offset and a URL, compared by value: equality needs both fields
 * equal, with a null URL equal only to another null, and toString prints both fields.
 */
package unnamed;

public final class ActiveLink {
    public final int startOffset;
    public final String safeUrl;

    public ActiveLink(int i, String str) {
        this.startOffset = i;
        this.safeUrl = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActiveLink)) {
            return false;
        }
        ActiveLink activeLink = (ActiveLink) obj;
        if (this.startOffset != activeLink.startOffset) {
            return false;
        }
        if (Intrinsics.areEqual(this.safeUrl, activeLink.safeUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String safeUrl = this.safeUrl;
        // Offset hash times 31 plus the URL hash, with null counting as 0; offset 2 with a null
        // URL gives 62.
        return (safeUrl == null ? 0 : safeUrl.hashCode()) + (Integer.hashCode(this.startOffset) * 31);
    }

    @Override
    public final String toString() {
        return "ActiveLink(startOffset=" + this.startOffset + ", safeUrl=" + this.safeUrl + ")";
    }
}
