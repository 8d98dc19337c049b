/*
 * Immutable value holding an encoded image's width, height, byte size and MIME type; equality,
 * hashing and the string form all use exactly these four fields.
 */
package unnamed;

public final class EncodedImageResult {

    public final int width;
    public final int height;
    public final long byteSize;
    public final String mimeType;

    public EncodedImageResult(int width, int height, long byteSize, String mimeType) {
        // Calling getClass on a null reference throws NullPointerException, so a null mimeType
        // fails here before any field is set.
        mimeType.getClass();
        this.width = width;
        this.height = height;
        this.byteSize = byteSize;
        this.mimeType = mimeType;
    }

    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodedImageResult)) {
            return false;
        }
        EncodedImageResult encodedImageResult = (EncodedImageResult) obj;
        if (this.width != encodedImageResult.width) {
            return false;
        }
        if (this.height != encodedImageResult.height) {
            return false;
        }
        if (this.byteSize != encodedImageResult.byteSize) {
            return false;
        }
        if (!CoreUtils.areEqual(this.mimeType, encodedImageResult.mimeType)) {
            return false;
        }
        return result;
    }

    public final int hashCode() {
        // Width's hash times 31 seeds the chain; height and byteSize are folded in through the
        // Strings helpers, and mimeType's hash is added last.
        int hashCode = Integer.hashCode(this.width) * 31;
        return this.mimeType.hashCode() + Strings.hashLong(this.byteSize, Strings.hashInt(this.height, hashCode, 31), 31);
    }

    public final String toString() {
        return "EncodedImageResult(width=" + this.width + ", height=" + this.height + ", byteSize=" + this.byteSize + ", mimeType=" + this.mimeType + ")";
    }
}
