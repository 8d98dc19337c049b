/*
 * Records a failed image load: the optional image, the request and the throwable. The request is
 * exposed as the payload, and equality works on the field values.
 */
package unnamed;

public final class ErrorResult implements PayloadSource {
    public final DecodedImage image;
    public final LoadRequest request;
    public final Throwable throwable;

    public ErrorResult(DecodedImage image, LoadRequest request, Throwable throwable) {
        this.image = image;
        this.request = request;
        this.throwable = throwable;
    }

    @Override
    public final LoadRequest getPayload() {
        return this.request;
    }

    public final boolean equals(Object value) {
        if (this != value) {
            if (value instanceof ErrorResult) {
                ErrorResult other = (ErrorResult) value;
                // image and request are compared through areEqual, but throwable uses its own
                // equals, so throwable must not be null.
                if (CoreUtils.areEqual(this.image, other.image) && CoreUtils.areEqual(this.request, other.request) && this.throwable.equals(other.throwable)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        DecodedImage image = this.image;
        // A null image counts as 0, giving (imageHash × 31 + requestHash) × 31 + throwableHash.
        int hashCode = (image == null ? 0 : image.hashCode()) * 31;
        int i = this.request.hashCode() + hashCode;
        return this.throwable.hashCode() + (i * 31);
    }

    public final String toString() {
        return "ErrorResult(image=" + this.image + ", request=" + this.request + ", throwable=" + this.throwable + ")";
    }
}
