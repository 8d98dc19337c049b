/*
 * Holds a prepared avatar message, the access token for its upload, and the uploaded URL once
 * known. uploadedUrl is mutable and starts null, yet equals and hashCode both include it, so a
 * draft's hash changes when the URL is set; a draft stored in a hash-based collection before that
 * change will not be found under its new hash.
 */
package unnamed;

public final class AvatarDraft {
    public final String accessToken;
    public final PreparedAvatarPhoto prepared;
    public String uploadedUrl;
    public AvatarDraft(PreparedAvatarPhoto message, String accessToken) {
        // accessToken must be non-null; message is not checked, but equals and hashCode
        // dereference it.
        accessToken.getClass();
        this.prepared = message;
        this.accessToken = accessToken;
        this.uploadedUrl = null;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AvatarDraft) {
                AvatarDraft avatarDraft = (AvatarDraft) obj;
                if (this.prepared.equals(avatarDraft.prepared) && Checks.equal(this.accessToken, avatarDraft.accessToken) && Checks.equal(this.uploadedUrl, avatarDraft.uploadedUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        int e = DataClassUtil.hashField(this.prepared.hashCode() * 31, 31, this.accessToken);
        String str = this.uploadedUrl;
        // A null uploadedUrl contributes 0 to the hash.
        return e + (str == null ? 0 : str.hashCode());
    }
    @Override
    public final String toString() {
        StringBuilder txt = new StringBuilder("AvatarDraft(prepared=");
        txt.append(this.prepared);
        txt.append(", accessToken=");
        txt.append(this.accessToken);
        txt.append(", uploadedUrl=");
        return DataClassUtil.appendLast(txt, this.uploadedUrl, ")");
    }
}
