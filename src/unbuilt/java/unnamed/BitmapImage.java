/*
 * Wraps an Android Bitmap as an Image. Width, height and drawing go straight to the bitmap, and
 * the image always reports itself shareable. getByteCount returns the bitmap's allocation size, or
 * estimates it from width, height and config when reading that size throws. Equality and hash
 * follow the wrapped bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BitmapImage implements Image {
    public final Bitmap bitmap;

    public BitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final boolean isShareable() {
        return true;
    }

    @Override
    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public final void draw(Canvas canvas) {
        // Draws at the canvas origin with no Paint.
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
    }

    @Override
    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final long getByteCount() {
        Bitmap b = this.bitmap;
        // A recycled bitmap has no size to report, so this throws with its dimensions and config
        // in the message.
        if (b.isRecycled()) {
            int w = b.getWidth();
            int h = b.getHeight();
            Bitmap.Config cfg = b.getConfig();
            throw new IllegalStateException(
                    ("Cannot obtain size for recycled bitmap: " + b + " [" + w + " x " + h + "] + " + cfg).toString());
        } else {
            int size;
            try {
                size = b.getAllocationByteCount();
            } catch (Exception e) {
                int w2 = b.getWidth();
                int h2 = b.getHeight();
                Bitmap.Config conf = b.getConfig();
                // Bytes per pixel: 1 for ALPHA_8, 2 for RGB_565 or ARGB_4444, 8 for RGBA_F16 and 4
                // for anything else, including a null config; a 100 x 50 RGB_565 bitmap gives
                // 10,000.
                int bpp = (conf == Bitmap.Config.ALPHA_8) ? 1
                        : (conf != Bitmap.Config.RGB_565 && conf != Bitmap.Config.ARGB_4444)
                        ? (conf == Bitmap.Config.RGBA_F16) ? 8 : 4
                        : 2;
                size = w2 * h2 * bpp;
            }
            return size;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BitmapImage) {
            BitmapImage other = (BitmapImage) obj;
            if (Checks.equal(this.bitmap, other.bitmap)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1231 equals Boolean.hashCode(true), which folds the constant shareable flag into the
        // hash.
        return this.bitmap.hashCode() * 31 + 1231;
    }

    @Override
    public final String toString() {
        return "BitmapImage(bitmap=" + this.bitmap + ", shareable=true)";
    }
}
