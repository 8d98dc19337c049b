/*
 * Turns image files into thumbnails, scaled copies and compressed output files, and also holds
 * TLS, profile-install, task-running, call-screen and package-signature helpers that share no
 * state with the image code. The image path runs from decodeScaledBitmap (or a region decode),
 * through rotateBitmap for EXIF orientation and centre cropping, to compressToFile, which writes
 * through a temporary file. Every intermediate Bitmap that a method creates is recycled once it is
 * replaced, so callers own only the bitmap they get back. The companion object keeps mutable
 * shared state in activeDialog, sInstance and listener, and getCipherSuite and register both write
 * into CipherSuite.d.
 */
package unnamed

import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.ExifInterface
import android.os.Build
import android.util.Log
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import javax.net.ssl.SSLSocket
import kotlin.math.roundToInt
import org.miledex.android.MileDexApplication
import org.miledex.android.R
import org.miledex.android.call.CallActivity
import org.miledex.android.ui.UpdateActivity

/**
 * Each instance carries a kind byte, and the companion makes one ready-made instance per kind
 * value. Only the methods below are shown acting on an instance; none of them reads kind.
 */
class AppUtils(val kind: Byte) : ConscryptChecker, InstallResultLogger,
    SocketAdapterFactory, DefaultResultProvider, ExecutorSupplier, DiagnosticListener {

    /**
     * Reports a match only when the socket's runtime class name begins with the fixed package
     * prefix, so subclasses in other packages give false.
     */
    override fun isConscrypt(socket: SSLSocket): Boolean {
        return socket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")
    }

    /**
     * Maps a profile-install result code to its constant name and logs it under the
     * "ProfileInstaller" tag. A code outside the table logs an empty message at debug level.
     */
    override fun logInstallResult(code: Int, data: Serializable?) {
        val str = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only the three failure codes go to the error log, and for these data is passed on as the
        // Throwable attached to the entry.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
    }

    /**
     * Walks up from the socket's own class until a class whose simple name is exactly
     * OpenSSLSocketImpl is found, and wraps that class rather than the concrete socket class.
     */
    @Throws(NoSuchMethodException::class)
    override fun getOpenSslSocketAdapter(socket: SSLSocket): TlsSocketAdapter {
        val socketClass: Class<*> = socket.javaClass
        var current: Class<*> = socketClass
        // superclass is null once the walk passes Object, so a chain with no matching name ends in
        // the AssertionError instead of looping forever.
        while (current.simpleName != "OpenSSLSocketImpl") {
            current = current.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $socketClass")
        }
        return ReflectiveSocketAdapter(current)
    }

    override suspend fun defaultResult(t: ContactSource): Unit {

    }

    /**
     * Every call creates a new single-thread executor, so callers never share a thread, and each
     * wrapper is built with kind 1.
     */
    override fun get(): Any {
        val newSingleThreadExecutor = Executors.newSingleThreadExecutor()
        val thread = ExecutorWrapper(newSingleThreadExecutor, 1.toByte())

        return thread
    }

    /**
     * Builds a 192x192 centre-square thumbnail. It first tries to decode only the central square
     * through a region decoder, and falls back to a full scaled decode of up to 768 px when that
     * gives nothing. Returns null only when both decodes fail.
     */
    fun createSquareThumbnail(file: File): SquareThumbnail? {
        val decoder = runCatching {
            BitmapRegionDecoder.newInstance(file.absolutePath, false)
        }.getOrNull()
        // A failure to create the region decoder arrives here as null through runCatching, which
        // sends control straight to the fallback below.
        var rotatedBitmap: Bitmap? = if (decoder != null) {
            val src = try {
                // The crop side is the shorter dimension and the offsets centre it. For 4000x3000
                // the square is 3000 wide at x 500, y 0.
                val min = minOf(decoder.width, decoder.height)
                val x = (decoder.width - min) / 2
                val y = (decoder.height - min) / 2
                val options = BitmapFactory.Options()
                // largest power-of-two sample size that keeps the crop at least 192 px
                var computedSampleSize = 1
                // For a 4000 px square side, next 2, 4, 8 and 16 leave 2000, 1000, 500 and 250,
                // all at least 192, while 32 gives 125, so the sample size ends at 16 and about
                // 250 px are decoded.
                while (true) {
                    val next = computedSampleSize shl 1
                    if (maxOf(
                            min / next,
                            min / next
                        ) < 192
                    ) {
                        break
                    }
                    computedSampleSize = next
                }
                options.inSampleSize = computedSampleSize;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                decoder.decodeRegion(Rect(x, y, x + min, min + y), options)
            } finally {
                // The decoder is recycled in finally, so it is released even when decodeRegion
                // throws.
                decoder.recycle()
            }

            if (src != null) {
                // Orientation defaults to 1 when the file cannot be read as EXIF, and for that
                // value rotateBitmap returns the bitmap unchanged.
                val orientation = runCatching {
                    ExifInterface(file.absolutePath).getAttributeInt("Orientation", 1)
                }.getOrDefault(1)

                val rotateBitmap = rotateBitmap(src, orientation)
                // rotateBitmap may return its input, so the source is recycled only when a new
                // bitmap was made.
                if (rotateBitmap != src) {
                    src.recycle()
                }
                rotateBitmap
            } else null
        } else null

        // The fallback bitmap is usually not square, which is why the crop below runs on both
        // paths.
        if (rotatedBitmap == null) {
            val scaled = decodeScaledBitmap(file, 768)
            rotatedBitmap = scaled?.bitmap ?: return null
        }

        val bitmap = rotatedBitmap
        // On the region path the bitmap is already square, so the crop covers the whole image. The
        // identity checks handle createBitmap handing back its source.
        val min = minOf(bitmap.width, bitmap.height)
        val createBitmap = Bitmap.createBitmap(
            bitmap,
            (bitmap.width - min) / 2,
            (bitmap.height - min) / 2,
            min,
            min
        )
        if (createBitmap != bitmap) {
            bitmap.recycle()
        }
        // The final size is fixed at 192x192 whatever the input, so smaller crops are scaled up.
        val scaledSquare = Bitmap.createScaledBitmap(createBitmap, 192, 192, true)
        if (scaledSquare != createBitmap) {
            createBitmap.recycle()
        }
        return SquareThumbnail(this, scaledSquare)
    }

    override fun logDiagnosticProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Synchronized on this instance, so two threads using the same AppUtils cannot both build and
     * store a suite for one name.
     */
    @Synchronized
    fun getCipherSuite(s: String): CipherSuite {
        val instances = CipherSuite.d
        var suite = instances[s]
        // For a name such as TLS_X missing from CipherSuite.d, SSL_X is looked up next. The
        // result, or a new suite if neither is present, is stored under the requested name so the
        // next lookup finds it directly.
        if (suite == null) {
            // fall back to the same suite under its other prefix
            suite = instances[if (s.startsWith("TLS_")) "SSL_" + s.substring(4) else if (s.startsWith("SSL_")) "TLS_" + s.substring(4) else s]
                ?: CipherSuite(s)
            instances[s] = suite
        }
        return suite
    }

    /**
     * Runs one task and turns any ordinary failure into a null result. Because null is also a
     * possible normal result, callers cannot tell the two apart from the return value alone.
     */
    suspend fun invokeWithFailureCount(
        prefs: SharedPrefsHolder,
        task: DbTask
    ): Any? {
        try {
            return task.execute()
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            // The "failures" counter starts from 0 when absent and is written with commit, so the
            // new value is on disk before null is returned.
            val failures: Int = prefs.preferences.getInt("failures", 0) + 1
            prefs.preferences.edit().putInt("failures", failures).commit()
            return null
        }
    }

    /**
     * Runs every task even when earlier ones fail, then throws the first error with each later one
     * attached as suppressed.
     */
    suspend fun runAllSuspending(
        list: List<DbTask>,
        updater: DataUpdater
    ) {
        val collected = ArrayList<DbTask>()
        // The tasks that run are those in collected after updateData returns. list itself is only
        // handed to ListCollector and never run here.
        updater.updateData(ListCollector(list, collected, null))
        var firstError: Throwable? = null
        val it = collected.iterator()
        // Errors are caught as Throwable, so an error in one task never stops the later tasks.
        while (it.hasNext()) {
            val task = it.next()
            try {
                task.execute()
            } catch (error: Throwable) {
                val previous = firstError
                if (previous == null) {
                    firstError = error
                } else {
                    previous.addSuppressed(error)
                }
            }
        }
        val error = firstError
        if (error != null) {
            throw error
        }
    }

    /**
     * The variant instances are created when the companion is first used. Each holds a distinct
     * kind value.
     */
    companion object {
        val VARIANT_1 = AppUtils(1)
        val VARIANT_3 = AppUtils(3)
        val VARIANT_4 = AppUtils(4)
        val VARIANT_5 = AppUtils(5)
        val VARIANT_6 = AppUtils(6)
        val VARIANT_7 = AppUtils(7)
        val VARIANT_8 = AppUtils(8)
        val VARIANT_9 = AppUtils(9)
        val VARIANT_10 = AppUtils(10)
        val VARIANT_11 = AppUtils(11)
        val VARIANT_12 = AppUtils(12)
        val VARIANT_13 = AppUtils(13)
        val VARIANT_14 = AppUtils(14)

        var sInstance: AppUtils? = null
        /**
         * Drops every HTTP_1_0 entry and returns the c value of each remaining protocol, keeping
         * their order.
         */
        fun toProtocolNames(protocol: List<Protocol>): ArrayList<String> {
            val replaced = ArrayList<Protocol>()
            for (next in protocol) {
                if (next != Protocol.HTTP_1_0) {
                    replaced.add(next)
                }
            }
            // The size helper only sets the starting capacity of the result and does not change
            // its contents.
            val name = ArrayList<String>(CollectionsUtil.collectionSizeOrDefault(replaced, 10))
            for (next2 in replaced) {
                name.add(next2.c)
            }
            return name
        }

        /**
         * For each protocol name from toProtocolNames, the name's character length is passed to N
         * before the name itself is passed to T, in list order.
         */
        @Throws(EOFException::class)
        fun serializeStrings(protocol: List<Protocol>): ByteArray {
            val buffer = b9()
            for (name in toProtocolNames(protocol)) {
                buffer.N(name.length)
                buffer.T(name)
            }
            return buffer.s(buffer.d)
        }

        // applies an EXIF orientation value; unknown values leave the bitmap as it is
        fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
            // Values 5 and 7 rotate first and then mirror horizontally, because postScale applies
            // after the rotation. Value 6, for example, turns 4000x3000 into 3000x4000.
            val matrix = Matrix()
            when (orientation) {
                2 -> matrix.setScale(-1.0f, 1.0f)
                3 -> matrix.setRotate(180.0f)
                4 -> matrix.setScale(1.0f, -1.0f)
                5 -> {
                    matrix.setRotate(90.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }

                6 -> matrix.setRotate(90.0f)
                7 -> {
                    matrix.setRotate(270.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }

                8 -> matrix.setRotate(270.0f)
                else -> return bitmap
            }
            return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        }

        /**
         * Decodes a file to at most maxSide on its longer side, upright per EXIF. Returns null for
         * a non-file, a non-positive maxSide, unreadable bounds or a failed decode.
         */
        fun decodeScaledBitmap(
            file: File,
            maxSide: Int
        ): ScaledImage? {
            // The first decode only reads bounds, so no pixels are allocated before the sample
            // size is known.
            if (file.isFile && maxSide > 0) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, options)
                val width = options.outWidth
                val height = options.outHeight
                if (width > 0 && height > 0) {
                    val i = runCatching {
                        ExifInterface(file.absolutePath).getAttributeInt("Orientation", 1)
                    }.getOrDefault(1)
                    val options2 = BitmapFactory.Options()
                    var sampleSize = 1
                    // For a 4000x3000 file and maxSide 768, steps 2 and 4 give longer sides of
                    // 2000 and 1000, while 8 gives 500, below 768. The sample size is therefore 4,
                    // which decodes about 1000x750.
                    while (true) {
                        val next = sampleSize shl 1
                        if (maxOf(
                                width / next,
                                height / next
                            ) < maxSide
                        ) {
                            break
                        }
                        sampleSize = next
                    }
                    options2.inSampleSize = sampleSize
                    options2.inPreferredConfig = Bitmap.Config.ARGB_8888
                    val decodeFile = BitmapFactory.decodeFile(file.absolutePath, options2)
                    if (decodeFile != null) {
                        // Rotation happens before the size check, so width and height below are
                        // already swapped for 90 and 270 degree orientations.
                        val rotateBitmap = rotateBitmap(decodeFile, i)
                        if (rotateBitmap != decodeFile) {
                            decodeFile.recycle()
                        }
                        val width2 = rotateBitmap.width
                        val height2 = rotateBitmap.height
                        require(width2 > 0 && height2 > 0 && maxSide > 0)
                        val max = maxOf(width2, height2)
                        // A bitmap that already fits is kept as it is, and a larger one is scaled
                        // so its longer side equals maxSide.
                        val dims = if (max <= maxSide) {
                            ImageDimensions(
                                width2,
                                height2
                            )
                        } else {
                            // In the example, 768 / 1000 = 0.768 gives 768x576. Each side is kept
                            // at least 1 so very thin images never round to zero.
                            val d = maxSide.toDouble() / max.toDouble()
                            ImageDimensions(
                                maxOf(
                                    1,
                                    (width2.toDouble() * d).roundToInt()
                                ),
                                maxOf(1, (height2.toDouble() * d).roundToInt())
                            )
                        }
                        val height3 = dims.height
                        val width3 = dims.width
                        // The boolean in the result is true when the file's longer side exceeds
                        // the returned bitmap's. For the example, 4000 > 768 gives true.
                        return if (width3 == width2 && height3 == height2) ScaledImage(
                            rotateBitmap.width,
                            rotateBitmap.height,
                            maxOf(
                                width,
                                height
                            ) > maxOf(rotateBitmap.width, rotateBitmap.height),
                            rotateBitmap
                        ) else {
                            val scaleSquare = Bitmap.createScaledBitmap(rotateBitmap, width3, height3, true)
                            if (scaleSquare != rotateBitmap) {
                                rotateBitmap.recycle()
                            }
                            ScaledImage(
                                scaleSquare.width,
                                scaleSquare.height,
                                maxOf(
                                    width,
                                    height
                                ) > maxOf(scaleSquare.width, scaleSquare.height),
                                scaleSquare
                            )
                        }
                    }
                }
            }
            return null
        }

        /**
         * Writes a bitmap to file in the chosen format and returns the bitmap's dimensions, the
         * written length and the MIME type. Returns null if compression fails. The caller's bitmap
         * is never recycled here.
         */
        fun compressToFile(
            bitmap: Bitmap,
            file: File,
            quality: Int,
            format: ImageFormat
        ): CompressedImage? {
            var newBitmap: Bitmap? = null
            try {
                // JPEG stores no alpha channel, so transparent pixels are first drawn onto white.
                // Only that copy is owned and recycled by this method.
                val b: Bitmap = if (format == ImageFormat.JPEG && bitmap.hasAlpha()) {
                    val createBitmap = Bitmap.createBitmap(
                        bitmap.width,
                        bitmap.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(createBitmap)
                    canvas.drawColor(Color.WHITE)
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, null as Paint?)
                    newBitmap = createBitmap

                    createBitmap
                } else bitmap
                val parentFile = file.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs()
                }
                // Output goes to a sibling named with a ".tmp" suffix, so the target is replaced
                // only after a complete write.
                val tempFile = File(file.parentFile, "${file.name}.tmp")
                val (compressFormat, mimeType) = when (format) {
                    ImageFormat.JPEG -> Pair(Bitmap.CompressFormat.JPEG, "image/jpeg")
                    // From API 30 the lossy WebP format is named explicitly. Earlier releases use
                    // the older WEBP constant.
                    ImageFormat.WEBP -> Pair(
                        if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY else @Suppress(
                            "DEPRECATION"
                        )
                        Bitmap.CompressFormat.WEBP, "image/webp"
                    )
                }

                // On a failed compress the partial temp file is deleted and null is returned from
                // inside use, which still closes the stream.
                FileOutputStream(tempFile).use { stream ->
                    if (!b.compress(compressFormat, quality, stream)) {
                        tempFile.delete()
                        if (newBitmap != null) {
                            newBitmap?.recycle()
                        }
                        return null
                    }
                    stream.flush()
                }
                // The old target is deleted first because renameTo can fail when the destination
                // exists.
                if (file.exists()) {
                    file.delete()
                }
                // If renaming fails, the temp file is copied onto the target and then removed.
                if (!tempFile.renameTo(file)) {
                    FileUtils.copyFile(tempFile, file)
                    tempFile.delete()
                }
                // The dimensions are those of the input bitmap, while the length is read from the
                // final file on disk.
                val compressedImage = CompressedImage(
                    bitmap.width,
                    bitmap.height,
                    file.length(),
                    mimeType
                )
                if (newBitmap != null) {
                    newBitmap?.recycle()
                }
                return compressedImage
            } catch (th2: Throwable) {
                if (newBitmap != null) {
                    newBitmap?.recycle()
                }
                throw th2
            }
        }

        /**
         * Decodes and scales the file, then writes it to outFile, recycling the decoded bitmap in
         * finally whether or not compression succeeds.
         */
        fun resizeAndCompress(
            file: File,
            outFile: File,
            maxSide: Int,
            quality: Int,
            format: ImageFormat
        ): CompressedImage? {
            val decodeScaledBitmap = decodeScaledBitmap(file, maxSide) ?: return null
            val bitmap = decodeScaledBitmap.bitmap
            try {
                return compressToFile(bitmap, outFile, quality, format)
            } finally {
                bitmap.recycle()
            }
        }

        /**
         * Unlike getCipherSuite, this always makes a new suite and overwrites any entry with the
         * same name, without synchronization.
         */
        fun register(name: String): CipherSuite {
            return CipherSuite(name).also {
                CipherSuite.d[name] = it
            }
        }

        /**
         * Opens the call screen for callId unless the user is already in another call, in which
         * case a confirmation dialog asks whether to switch. completion is called directly on
         * every path that starts an activity.
         */
        fun startCallScreen(
            baseActivity: BaseActivity,
            callId: String,
            completion: OnComplete?
        ) {
            // A finishing or destroyed activity returns at once, without calling completion.
            if (baseActivity.isFinishing || baseActivity.isDestroyed) {
                return
            }
            val component: AppComponent = (baseActivity.application as MileDexApplication).getAppComponent()
            // A pending required update takes priority over the call, so the update screen opens
            // instead.
            if (((component as ChatSyncController).updateStore.state.value as UpdateStatus).updateRequired) {
                val requestCode = UpdateActivity.REQUEST_CODE
                baseActivity.startActivity(ErrorUtils.updateIntent(baseActivity))
                completion?.onComplete()
                return
            }
            val controller = component as ChatSyncController
            // Only group and one-to-one active calls carry an id, and the other states count as no
            // current call.
            val currentCallId: String? = when (val callState: CallState2 =
                (controller.callManager.callStore.state.value) as CallState2) {
                is ActiveGroupCall -> {
                    callState.callId
                }

                is ActiveCallState -> {
                    callState.callId
                }

                NoCallState, is EmptyCallState -> {
                    null
                }
            }
            // With no current call isNewCall is true. Reopening the same call gives false.
            if (currentCallId == null || currentCallId == callId) {
                val isNewCall = currentCallId != callId
                val inForeground = CallActivity.inForeground
                val callIntent =
                    ErrorUtils.callIntent(baseActivity, callId, isNewCall, false)
                baseActivity.startActivity(callIntent)
                completion?.onComplete()
                return
            }
            // The title is the title of the chat whose id equals the current call's id. A missing
            // chat list or no match leaves it null.
            val chatList = (controller.chatListStore.state.value) as? ChatListState

            var name: String? = null
            if (chatList != null) {
                val localIterator = chatList.chats.iterator()
                while (localIterator.hasNext()) {
                    val item = localIterator.next() as ChatItem
                    if (item.id == currentCallId) {
                        name = item.title
                        break
                    }
                }
            }
            // A blank or missing chat title falls back to the generic call title string.
            val title =
                if (name == null || name.isBlank()) baseActivity.getString(
                    R.string.call_title
                ) else name
            // Any dialog still showing is dismissed first, so at most one switch dialog is tracked
            // at a time.
            activeDialog?.dismiss()
            // The same flag object goes to both the confirm action and the dismiss listener, so
            // the two share it.
            val confirmed = BooleanFlag()
            val dialog = ConfirmDialog(
                baseActivity,
                "",
                baseActivity.getString(R.string.call_switch_text, title),
                baseActivity.getString(R.string.call_join),
                baseActivity.getString(R.string.common_cancel),
                false,
                null as Function0<Unit?>?,
                ServiceLaunchTask(confirmed, baseActivity, callId, completion, 0.toByte())
            )
            dialog.setOnDismissListener(DismissListener(dialog, confirmed, completion, 0.toByte()))
            activeDialog = dialog
            dialog.show()
        }

        /**
         * Checks whether the package's signing certificate matches one of the byte arrays in
         * TrustedCertificates. A null package gives false.
         */
        fun isGoogleSignedPackage(packageInfo: PackageInfo?): Boolean {
            if (packageInfo == null) {
                return false
            }
            // For the two named packages the wider set applies only when any bit of 129 is set in
            // the application flags. Every other package always uses the wider set.
            val isGoogleSigned: Boolean = if (packageInfo.packageName == "com.android.vending" || packageInfo.packageName == "com.google.android.gms") {
                val flags = packageInfo.applicationInfo
                flags != null && (flags.flags and 129) != 0
            } else {
                true
            }
            return try {
                // allBytes is searched when isGoogleSigned is true, and only primaryBytes
                // otherwise.
                val trustedBytes = if (isGoogleSigned) TrustedCertificates.allBytes else TrustedCertificates.primaryBytes
                val certificates: ArrayCertificateList
                if (Build.VERSION.SDK_INT < 28) {
                    val signatures = packageInfo.signatures
                    var bytes: ByteArray? = null
                    // Below API 28 a certificate is taken only when there is exactly one
                    // signature, and any other count leaves the list empty.
                    if (signatures != null && signatures.size == 1) {
                        bytes = signatures[0].toByteArray()
                    }
                    certificates = if (bytes != null) {
                        val elements = arrayOf<Any?>(bytes)
                        ElementChecks.checkElementsNotNull(1, elements)
                        ArrayCertificateList(1, elements)
                    } else {
                        ArrayCertificateList.EMPTY
                    }
                } else {
                    if (Build.VERSION.SDK_INT < 28) {
                        throw IllegalStateException()
                    }
                    // From API 28 the whole signing history is used, but only for a single signer.
                    // Multiple signers give an empty list.
                    val signingInfo = packageInfo.signingInfo
                    certificates =
                        if (signingInfo != null && !signingInfo.hasMultipleSigners() && signingInfo.signingCertificateHistory != null) {
                            var elements = arrayOfNulls<Any>(4)
                            var count = 0
                            for (signature in signingInfo.signingCertificateHistory) {
                                val bytes = signature.toByteArray()
                                val capacity = elements.size
                                val needed = count + 1
                                if (needed < 0) {
                                    throw IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements")
                                }
                                // grow the backing array by about half when it is full
                                var newCapacity: Int
                                if (needed <= capacity) {
                                    newCapacity = capacity
                                } else {
                                    // With capacity 4 and a fifth certificate, the array grows to
                                    // 4 / 2 + 4 + 1 = 7.
                                    newCapacity = (capacity shr 1) + capacity + 1
                                    if (newCapacity < needed) {
                                        newCapacity = Integer.highestOneBit(count) shl 1
                                    }
                                    if (newCapacity < 0) {
                                        newCapacity = Int.MAX_VALUE
                                    }
                                }
                                if (newCapacity > capacity) {
                                    elements = Arrays.copyOf(elements, newCapacity)
                                }
                                elements[count] = bytes
                                count = needed
                            }
                            if (count == 0) ArrayCertificateList.EMPTY else ArrayCertificateList(count, elements)
                        } else {
                            ArrayCertificateList.EMPTY
                        }
                }
                // An empty list is thrown as IllegalArgumentException on purpose, so it reaches
                // the fallback check below.
                if (certificates.isEmpty()) {
                    throw IllegalArgumentException("Unable to obtain package certificate history.")
                }

                // Any certificate in the history that byte-for-byte equals any candidate is enough
                // to return true.
                val certificateBytes = certificates.asList()
                for (item in certificateBytes) {
                    val bytes = item as ByteArray
                    val candidates = trustedBytes.listIterator(0)
                    while (candidates.hasNext()) {
                        if (Arrays.equals(bytes, candidates.next() as ByteArray)) {
                            return true
                        }
                    }
                }
                false
            } catch (e: IllegalArgumentException) {
                Log.i("GoogleSignatureVerifier", "package info is not set correctly")
                val match = if (isGoogleSigned) findMatchingSignature(
                    packageInfo,
                    *TrustedCertificates.certificates
                ) else findMatchingSignature(packageInfo, TrustedCertificates.certificates[0])
                match != null
            }
        }

        /**
         * Returns the first candidate equal to the package's one signature. Null or multiple
         * signatures give null, and multiple also log a warning.
         */
        fun findMatchingSignature(packageInfo: PackageInfo, vararg candidates: CertificateData): CertificateData? {
            val signatures = packageInfo.signatures
            if (signatures != null) {
                if (signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }
                val certificate = ByteCertificateData(signatures[0].toByteArray())
                // Equality is delegated to CertificateData equals, with the candidate on the left.
                for (i in candidates.indices) {
                    if (candidates[i] == certificate) {
                        return candidates[i]
                    }
                }
            }
            return null
        }

        var listener: BackgroundJob? = null
        /**
         * Set by startCallScreen just before show, and dismissed and replaced by the next call.
         */
        var activeDialog: ConfirmDialog? = null
    }
}
