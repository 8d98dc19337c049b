/*
 * Pairs a draft id with a preview file path as a value whose equality, hash and text form all come
 * from both fields.
 */
package unnamed;

public final class PreparedAvatarPhoto {
    public final String draftId;
    public final String previewFilePath;

    public PreparedAvatarPhoto(String draftId, String previewFilePath) {
        this.draftId = draftId;
        this.previewFilePath = previewFilePath;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof PreparedAvatarPhoto)) {
                return false;
            }
            PreparedAvatarPhoto preparedAvatarPhoto = (PreparedAvatarPhoto) other;
            // Both fields are dereferenced, so a null field throws NullPointerException here and
            // in hashCode.
            if (!this.draftId.equals(preparedAvatarPhoto.draftId)) {
                return false;
            }
            if (!this.previewFilePath.equals(preparedAvatarPhoto.previewFilePath)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the draft id's hash plus the path's hash.
        return this.previewFilePath.hashCode() + (this.draftId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PreparedAvatarPhoto(draftId=" + this.draftId + ", previewFilePath=" + this.previewFilePath + ")";
    }
}
