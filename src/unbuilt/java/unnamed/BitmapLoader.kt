package unnamed

import android.graphics.ImageDecoder

/** Decodes [source] into a bitmap while holding a permit from [dispatcher]; [detached] is closed afterwards. */
internal class BitmapLoader(
    val source: ImageDecoder.Source,
    val detached: AutoCloseable,
    val paths: ImageOptions,
    val dispatcher: PermitPool,
) : BitmapDecoder {

    /** Waits for a permit, decodes the bitmap and releases the permit again. */
    override suspend fun loadBitmap(): DecodeResult {
        // Acquired before the try, so a failed acquire never releases a permit it does not hold.
        dispatcher.acquire()
        try {
            return detached.use {
                // Read only after decodeBitmap returns, since it is the later constructor
                // argument.
                val outcome = CompletionFlag()
                DecodeResult(
                    BitmapImage(
                        ImageDecoder.decodeBitmap(
                            source,
                            HeaderDecodedListener(this, outcome)
                        )
                    ),
                    outcome.value
                )
            }
        } finally {
            dispatcher.release()
        }
    }
}
