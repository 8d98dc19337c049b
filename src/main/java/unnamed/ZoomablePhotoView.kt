/*
 * Shows the drawable through two matrices: base fits it centred into the view, and zoom holds
 * pinch, double-tap and pan on top of that. Both gesture detectors see every touch, and each zoom
 * change ends in apply, which corrects zoom so the image stays centred or edge-to-edge and then
 * sets the image matrix to base followed by zoom.
 */
package unnamed

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * The photo viewer's full image: fitted into the view, zoomed by pinching (1x to 4x) or a double tap
 * (2x at the tap, again back to fit), and panned while zoomed, never past the image's edges.
 */
class ZoomablePhotoView(context: Context) : ImageView(context) {
    private val base = Matrix()
    private val zoom = Matrix()
    /**
     * Zoom factor over the fit, kept between 1 and MAX_SCALE.
     */
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Example: scale 3.5 and a pinch of 1.5 give a target of min(5.25, 4) = 4, so the
            // factor is 4 / 3.5 ≈ 1.14.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, MAX_SCALE) / scale
            scale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At fit size there is nothing to pan.
            if (scale <= 1f) return false
            zoom.postTranslate(-distanceX, -distanceY)
            apply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (scale > 1f) {
                zoom.reset()
                scale = 1f
            } else {
                zoom.postScale(2f, 2f, e.x, e.y)
                scale = 2f
            }
            apply()
            return true
        }
    })

    init {
        // MATRIX makes the view draw with imageMatrix, which apply sets.
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        // Base depends on the view size, so each layout refits it while zoom is kept.
        fit()
        return changed
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        zoom.reset()
        scale = 1f
        fit()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    /** The image fitted and centred in the view. */
    private fun fit() {
        val d = drawable ?: return
        // Before layout, base is left as it was.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        base.setRectToRect(
            RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER
        )
        apply()
    }

    /** Shows base then zoom, pulled back so that the zoomed image still covers what it can of the view. */
    private fun apply() {
        val d = drawable
        if (d != null && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            val m = Matrix(base).apply { postConcat(zoom) }
            val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            m.mapRect(rect)
            // On each axis, a narrower image is centred and a wider one is pulled so no gap shows.
            // Example: view width 1000 and an image mapped to 100..2100 give dx = -100.
            val dx = if (rect.width() <= width) (width - rect.width()) / 2 - rect.left
                else if (rect.left > 0) -rect.left else if (rect.right < width) width - rect.right else 0f
            val dy = if (rect.height() <= height) (height - rect.height()) / 2 - rect.top
                else if (rect.top > 0) -rect.top else if (rect.bottom < height) height - rect.bottom else 0f
            // The correction is stored in zoom, so the next gesture starts from the corrected
            // position.
            zoom.postTranslate(dx, dy)
        }
        imageMatrix = Matrix(base).apply { postConcat(zoom) }
    }

    private companion object {
        const val MAX_SCALE = 4f
    }
}
