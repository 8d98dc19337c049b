/*
 * Pairs an ImageSource with a Bitmap; closing it recycles the bitmap, which must not be drawn
 * afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Closeable;

public final class CloseableBitmap implements Closeable {
   public final ImageSource source;
   public final Bitmap bitmap;

   public CloseableBitmap(ImageSource source, Bitmap bitmap) {
      this.source = source;
      this.bitmap = bitmap;
   }

   @Override
   public final void close() {
      this.bitmap.recycle();
   }
}
