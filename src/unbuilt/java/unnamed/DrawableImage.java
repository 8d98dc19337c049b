/*
 * Wraps an Android Drawable as an Image that is never shareable. Its width and height come from
 * DrawableUtils, and drawing is delegated to the drawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class DrawableImage implements Image {
   public final Drawable drawable;

   public DrawableImage(Drawable drawable) {
      this.drawable = drawable;
   }

   @Override
   public boolean isShareable() {
      return false;
   }

   @Override
   public int getHeight() {
      return DrawableUtils.height(this.drawable);
   }

   @Override
   public void draw(Canvas canvas) {
      this.drawable.draw(canvas);
   }

   @Override
   public int getWidth() {
      return DrawableUtils.width(this.drawable);
   }

   @Override
   public long getByteCount() {
      // Estimates 4 bytes per pixel, so 100 by 50 gives 20,000. The cast to long before
      // multiplying avoids int overflow, and a negative product is reported as 0.
      long byteCount = (long)DrawableUtils.width(this.drawable) * 4L * DrawableUtils.height(this.drawable);
      return byteCount < 0L ? 0L : byteCount;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof DrawableImage)
            ? false
            : KotlinHelpers.areEqual(this.drawable, ((DrawableImage) other).drawable);
      }
   }

   @Override
   public int hashCode() {
      // 1237 is Boolean.hashCode(false), which folds in the fixed shareable flag that toString
      // also shows.
      return this.drawable.hashCode() * 31 + 1237;
   }

   @Override
   public String toString() {
      return "DrawableImage(drawable=" + this.drawable + ", shareable=false)";
   }
}
