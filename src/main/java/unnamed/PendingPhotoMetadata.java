/*
 * Immutable description of a photo and its thumbnail: a file name, the local path of each image,
 * their pixel sizes, byte sizes and MIME types, and two upload references that may be null. The
 * thirteen-argument constructor builds an instance directly. The bitmask constructor builds one
 * from decoded data: it reports missing required fields along with the descriptor of
 * PendingPhotoMetadataSerializer, and fills defaults for absent optional ones. copy$default
 * returns a new instance that can differ only in the upload references. equals and hashCode cover
 * all thirteen fields.
 */
package unnamed;

public final class PendingPhotoMetadata {
   public final String fileName;
   public final String fullFilePath;
   public final String thumbFilePath;
   public final int fullWidth;
   public final int fullHeight;
   public final long fullByteSize;
   public final String fullMimeType;
   public final int thumbWidth;
   public final int thumbHeight;
   public final long thumbByteSize;
   public final String thumbMimeType;
   public final String uploadedFullMxc;
   public final String uploadedThumbMxc;
   public static final ConstantSymbol Companion;
   static {
      ConstantSymbol companion = new ConstantSymbol();
      Companion = companion;
   }

   public PendingPhotoMetadata(String fileName, String fullFilePath, String thumbFilePath, int fullWidth, int fullHeight, long fullByteSize, String fullMimeType, int thumbWidth, int thumbHeight, long thumbByteSize, String thumbMimeType, String uploadedFullMxc, String uploadedThumbMxc) {
      super();
      this.fileName = fileName;
      this.fullFilePath = fullFilePath;
      this.thumbFilePath = thumbFilePath;
      this.fullWidth = fullWidth;
      this.fullHeight = fullHeight;
      this.fullByteSize = fullByteSize;
      this.fullMimeType = fullMimeType;
      this.thumbWidth = thumbWidth;
      this.thumbHeight = thumbHeight;
      this.thumbByteSize = thumbByteSize;
      this.thumbMimeType = thumbMimeType;
      this.uploadedFullMxc = uploadedFullMxc;
      this.uploadedThumbMxc = uploadedThumbMxc;
   }

   // Bits of "seen" mark which fields were present; bits 1..10 are required.
   public PendingPhotoMetadata(int seen, String fileName, String fullFilePath, String thumbFilePath, int fullWidth, int fullHeight, long fullByteSize, String fullMimeType, int thumbWidth, int thumbHeight, long thumbByteSize, String thumbMimeType, String uploadedFullMxc, String uploadedThumbMxc) {
      super();
      // 2046 is binary 11111111110, meaning bits 1 through 10, one for each field from
      // fullFilePath to thumbMimeType. The check fails if any one of them is clear, and bits 0, 11
      // and 12 do not affect it. For example, 2047 passes, while 2045 fails because bit 1,
      // fullFilePath, is clear. On failure the mask, the required mask and the descriptor go to
      // RuntimeChecks.
      if (2046 != (seen & 2046)) {
         RuntimeChecks.throwMissingFieldException(seen, 2046, PendingPhotoMetadataSerializer.INSTANCE.getDescriptor());
      }

      // Bit 0 is fileName, the only optional field with a non-null default, so an absent name
      // becomes "photo.jpg".
      this.fileName = (seen & 1) == 0 ? "photo.jpg" : fileName;
      this.fullFilePath = fullFilePath;
      this.thumbFilePath = thumbFilePath;
      this.fullWidth = fullWidth;
      this.fullHeight = fullHeight;
      this.fullByteSize = fullByteSize;
      this.fullMimeType = fullMimeType;
      this.thumbWidth = thumbWidth;
      this.thumbHeight = thumbHeight;
      this.thumbByteSize = thumbByteSize;
      this.thumbMimeType = thumbMimeType;
      // Bit 11 (2048) and bit 12 (4096) are the two upload references; an absent one becomes null
      // whatever argument was passed.
      if ((seen & 2048) == 0) {
         this.uploadedFullMxc = null;
      } else {
         this.uploadedFullMxc = uploadedFullMxc;
      }

      if ((seen & 4096) == 0) {
         this.uploadedThumbMxc = null;
      } else {
         this.uploadedThumbMxc = uploadedThumbMxc;
      }

   }

   // A set mask bit keeps the source's upload reference instead of the given one.
   public static PendingPhotoMetadata copy$default(PendingPhotoMetadata source, String uploadedFullMxc, String uploadedThumbMxc, int mask) {
      // The eleven descriptive fields always come from source, and the mask bits use the same 2048
      // and 4096 positions as the bitmask constructor. For example, mask 2048 with arguments a and
      // b keeps source.uploadedFullMxc and takes b for the thumbnail; mask 0 takes both arguments,
      // even null ones.
      String fileName = source.fileName;
      String fullFilePath = source.fullFilePath;
      String thumbFilePath = source.thumbFilePath;
      int fullWidth = source.fullWidth;
      int fullHeight = source.fullHeight;
      long fullByteSize = source.fullByteSize;
      String fullMimeType = source.fullMimeType;
      int thumbWidth = source.thumbWidth;
      int thumbHeight = source.thumbHeight;
      long thumbByteSize = source.thumbByteSize;
      String thumbMimeType = source.thumbMimeType;
      String fullMxc = uploadedFullMxc;
      if ((mask & 2048) != 0) {
         fullMxc = source.uploadedFullMxc;
      }

      String thumbMxc = uploadedThumbMxc;
      if ((mask & 4096) != 0) {
         thumbMxc = source.uploadedThumbMxc;
      }

      return new PendingPhotoMetadata(fileName, fullFilePath, thumbFilePath, fullWidth, fullHeight, fullByteSize, fullMimeType, thumbWidth, thumbHeight, thumbByteSize, thumbMimeType, fullMxc, thumbMxc);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PendingPhotoMetadata)) {
         return false;
      } else {
         PendingPhotoMetadata that = (PendingPhotoMetadata)other;
         // Fields are compared in declaration order and the first mismatch returns false;
         // RuntimeChecks.areEqual is used for every String field, including the two upload
         // references that may be null.
         if (!RuntimeChecks.areEqual(this.fileName, that.fileName)) {
            return false;
         } else if (!RuntimeChecks.areEqual(this.fullFilePath, that.fullFilePath)) {
            return false;
         } else if (!RuntimeChecks.areEqual(this.thumbFilePath, that.thumbFilePath)) {
            return false;
         } else if (this.fullWidth != that.fullWidth) {
            return false;
         } else if (this.fullHeight != that.fullHeight) {
            return false;
         } else if (this.fullByteSize != that.fullByteSize) {
            return false;
         } else if (!RuntimeChecks.areEqual(this.fullMimeType, that.fullMimeType)) {
            return false;
         } else if (this.thumbWidth != that.thumbWidth) {
            return false;
         } else if (this.thumbHeight != that.thumbHeight) {
            return false;
         } else if (this.thumbByteSize != that.thumbByteSize) {
            return false;
         } else if (!RuntimeChecks.areEqual(this.thumbMimeType, that.thumbMimeType)) {
            return false;
         } else if (!RuntimeChecks.areEqual(this.uploadedFullMxc, that.uploadedFullMxc)) {
            return false;
         } else {
            return RuntimeChecks.areEqual(this.uploadedThumbMxc, that.uploadedThumbMxc);
         }
      }
   }

   @Override
   public final int hashCode() {
      // fileName is dereferenced directly. The other eleven descriptive fields are folded in order
      // through HashHelper with multiplier 31, and the two upload references are added by hand,
      // with null counted as 0.
      int hash = this.fileName.hashCode();
      int partial = HashHelper.hashString(HashHelper.hashString(hash * 31, 31, this.fullFilePath), 31, this.thumbFilePath);
      hash = HashHelper.hashInt(this.fullWidth, partial, 31);
      hash = HashHelper.hashInt(this.fullHeight, hash, 31);
      hash = HashHelper.hashString(HashHelper.hashLong(this.fullByteSize, hash, 31), 31, this.fullMimeType);
      hash = HashHelper.hashInt(this.thumbWidth, hash, 31);
      hash = HashHelper.hashInt(this.thumbHeight, hash, 31);
      hash = HashHelper.hashString(HashHelper.hashLong(this.thumbByteSize, hash, 31), 31, this.thumbMimeType);
      String fullMxc = this.uploadedFullMxc;
      hash = (hash + (fullMxc == null ? 0 : fullMxc.hashCode())) * 31;
      String thumbMxc = this.uploadedThumbMxc;
      return hash + (thumbMxc == null ? 0 : thumbMxc.hashCode());
   }

   @Override
   public final String toString() {
      return "PendingPhotoMetadata(fileName=" + this.fileName + ", fullFilePath=" + this.fullFilePath + ", thumbFilePath=" + this.thumbFilePath + ", fullWidth=" + this.fullWidth + ", fullHeight=" + this.fullHeight + ", fullByteSize=" + this.fullByteSize + ", fullMimeType=" + this.fullMimeType + ", thumbWidth=" + this.thumbWidth + ", thumbHeight=" + this.thumbHeight + ", thumbByteSize=" + this.thumbByteSize + ", thumbMimeType=" + this.thumbMimeType + ", uploadedFullMxc=" + this.uploadedFullMxc + ", uploadedThumbMxc=" + this.uploadedThumbMxc + ")";
   }
}
