/*
 * Pairs an image with an isSampled flag. equals compares both, so equal images with different
 * flags are different results.
 */
package unnamed;

public final class DecodeResult {

    public final hv image;

    public final boolean isSampled;

    public DecodeResult(hv image, boolean isSampled) {
        this.image = image;
        this.isSampled = isSampled;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DecodeResult)) {
            return false;
        }
        DecodeResult decodeResult = (DecodeResult) obj;
        return this.image.equals(decodeResult.image) && this.isSampled == decodeResult.isSampled;
    }

    public final int hashCode() {
        // The image hash times 31 plus 1231 for true or 1237 for false.
        return Boolean.hashCode(this.isSampled) + (this.image.hashCode() * 31);
    }

    public final String toString() {
        return "DecodeResult(image=" + this.image + ", isSampled=" + this.isSampled + ")";
    }
}
