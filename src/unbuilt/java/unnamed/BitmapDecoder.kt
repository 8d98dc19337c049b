/*
 * Decodes an ImageDecoder source into a wrapped bitmap while holding a permit, closing the
 * closeable when decoding finishes or throws, and always releasing the permit.
 */
package unnamed

import android.graphics.ImageDecoder

class BitmapDecoder(
    val source: ImageDecoder.Source,
    val closeable: AutoCloseable,
    val options: es0,
    val permits: ResourceProvider
) : kp {

    override suspend fun a(): Any {
        permits.acquire()
        try {
            return closeable.use {
                var isSampled = false

                val bitmap = ImageDecoder.decodeBitmap(source) { imageDecoder, info, _ ->
                    val size = info.size
                    val width = size.width
                    val height = size.height
                    // Runs before pixels are decoded and sets the target to the reported width and
                    // height.
                    imageDecoder.setTargetSize(width, height)
                    isSampled = true
                }

                ImageResult(BitmapWrapper(bitmap), isSampled)
            }
        } finally {
            permits.release()
        }
    }
}
