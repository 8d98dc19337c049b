/*
 * Value type for the server name and media id of an mxc URI, compared by both parts.
 */
package unnamed;

/** The two parts of an mxc://serverName/mediaId URI. */
public final class MediaId {
    public final String serverName;
    public final String mediaId;

    public MediaId(String serverName, String mediaId) {
        this.serverName = serverName;
        this.mediaId = mediaId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MediaId)) return false;
        MediaId id = (MediaId) other;
        // Both parts must be non-null, since equals and hashCode dereference them.
        return this.serverName.equals(id.serverName) && this.mediaId.equals(id.mediaId);
    }

    @Override
    public final int hashCode() {
        // Multiplying by 31 makes order matter, so swapping the two parts usually changes the
        // hash.
        return this.serverName.hashCode() * 31 + this.mediaId.hashCode();
    }

    @Override
    public final String toString() {
        return "MediaId(serverName=" + this.serverName + ", mediaId=" + this.mediaId + ")";
    }
}
