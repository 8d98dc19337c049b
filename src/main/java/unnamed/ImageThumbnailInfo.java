/*
 * Immutable value holding a thumbnail's MIME type, width, height and byte size. It compares by
 * value and has a second constructor used by deserialization that checks that all four fields were
 * present.
 */
package unnamed;

public final class ImageThumbnailInfo {
    public static final ImageThumbnailInfoCompanion Companion = new ImageThumbnailInfoCompanion();

    public final String mimetype;

    public final int width;

    public final int height;


    public final long size;

    /**
     * The MIME type must be non-null; a null value raises a NullPointerException through throw
     * null.
     */
    public ImageThumbnailInfo(int w, int h, long size, String mimetype) {
        if (mimetype == null) {

            throw null;
        }
        this.mimetype = mimetype;
        this.width = w;
        this.height = h;
        this.size = size;
    }

    /**
     * The mask i needs bits 0 to 3 set (15 is binary 1111), one bit per field. For example, mask 7
     * means size was missing, so the missing-fields error is raised with the serializer's
     * descriptor.
     */
    public ImageThumbnailInfo(int i, String str, int i2, int i3, long j) {
        if ((i & 15) != 15) {


            LangUtils.throwMissingFields(i, 15, ImageThumbnailInfoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.mimetype = str;
        this.width = i2;
        this.height = i3;
        this.size = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {

            return true;
        }
        if (!(obj instanceof ImageThumbnailInfo)) {

            return false;
        }
        ImageThumbnailInfo imageThumbnailInfo = (ImageThumbnailInfo) obj;
        if (!LangUtils.areEqual(this.mimetype, imageThumbnailInfo.mimetype)) {
            return false;
        }
        if (this.width != imageThumbnailInfo.width) {

            return false;
        }
        if (this.height != imageThumbnailInfo.height) {

            return false;
        }
        if (this.size != imageThumbnailInfo.size) {

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {

        // Mixes the MIME type, width and height through Strings.mix with factor 31, then adds the
        // hash of size. It uses the same four fields as equals, so equal values hash alike.
        return Long.hashCode(this.size)
        + (Strings.mix(this.height, Strings.mix(this.width, this.mimetype.hashCode() * 31, 31), 31));
    }

    @Override
    public final String toString() {



        // The output is labelled SendImageThumbnailInfoPayload rather than with the class name,
        // and it prints w and h for width and height.
        return "SendImageThumbnailInfoPayload(mimetype=" + this.mimetype + ", w=" + this.width + ", h=" + this.height + ", size=" + this.size + ")";
    }
}
