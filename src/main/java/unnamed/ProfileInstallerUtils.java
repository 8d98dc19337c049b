/*
 * Groups helpers that share only the kind byte and the implemented interfaces. For images,
 * decodeSampled does a bounded-size decode with EXIF rotation through rotateByExif, and
 * compressToFile writes through a .tmp file; compress chains the two, and createThumbnail builds a
 * 192-pixel square. protocolNames, encodeProtocols, parseProtocol and parseTlsVersion convert
 * between OkHttp enums and their strings. allowHardwareWorkerThread keeps its cached answer in
 * static FileDescriptorCount fields under its LOCK, so every instance shares it.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistryOwner;
import coil3.size.Dimension;
import coil3.size.Size;
import coil3.util.HardwareBitmapService;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Reflection;
import kotlin.text.CharsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import okhttp3.Protocol;
import okhttp3.TlsVersion;
import okio.Buffer;

public class ProfileInstallerUtils implements HardwareBitmapService, CoroutineContext.Key {

    public static ProfileInstallerUtils instance;
    /**
     * Chosen at construction: 7 turns onEvent and onDone into no-ops, while 12, 13, 14, 23 and 25
     * make toString print a CreationExtras.Key label for a fixed class.
     */
    public final byte kind;

    public ProfileInstallerUtils(byte kind) {
        this.kind = kind;
    }

    // The photo viewer's state flows (PhotoViewerActivity).
    public static MutableStateFlow mutableStateFlow(Object value) {
        return StateFlowKt.MutableStateFlow(value);
    }

    /**
     * Drops every HTTP_1_0 entry, then maps the rest to Protocol.toString in their original order,
     * so [HTTP_1_0, HTTP_1_1, HTTP_2] becomes ["http/1.1", "h2"].
     */
    public static ArrayList protocolNames(List protocols) {
        Object obj;
        ArrayList collectionArrayList = new ArrayList();
        Iterator it = protocols.iterator();
        while (it.hasNext()) {
            obj = it.next();
            if (((Protocol) obj) != Protocol.HTTP_1_0) {
                collectionArrayList.add(obj);
            }
        }
        ArrayList list2 = collectionArrayList;
        collectionArrayList = new ArrayList(list2.size());
        Iterator it2 = list2.iterator();
        while (it2.hasNext()) {
            collectionArrayList.add(((Protocol) it2.next()).toString());
        }
        return collectionArrayList;
    }

    /**
     * Maps an EXIF orientation code to a matrix: 2 and 4 mirror, 3, 6 and 8 rotate, and 5 and 7
     * rotate then mirror horizontally. For 1 or any unknown code the same source instance comes
     * back, and callers test identity to decide whether to recycle.
     */
    public static Bitmap rotateByExif(Bitmap source, int orientation) {
        Matrix rotationMatrix = new Matrix();
        switch (orientation) {
            case 2:
                rotationMatrix.setScale(-1, 1);
                break;
            case 3:
                rotationMatrix.setRotate(180);
                break;
            case 4:
                rotationMatrix.setScale(1, -1);
                break;
            case 5:
                rotationMatrix.setRotate(90);
                rotationMatrix.postScale(-1, 1);
                break;
            case 6:
                rotationMatrix.setRotate(90);
                break;
            case 7:
                rotationMatrix.setRotate(270);
                rotationMatrix.postScale(-1, 1);
                break;
            case 8:
                rotationMatrix.setRotate(270);
                break;
            default:
                return source;
        }
        // Builds a new filtered bitmap over the whole source; in the 90 and 270 degree cases width
        // and height come out swapped.
        Bitmap rotated = Bitmap.createBitmap(
                source, 0, 0, source.getWidth(), source.getHeight(), rotationMatrix, true
        );
        rotated.getClass();
        return rotated;
    }

    /**
     * Produces the length-prefixed layout of a TLS ALPN protocol list: each name from
     * protocolNames is preceded by one byte holding its length, so [HTTP_1_1, HTTP_2] yields 0x08
     * "http/1.1" 0x02 "h2", 12 bytes in all.
     */
    public static byte[] encodeProtocols(List protocols) throws EOFException {
        Buffer buffer = new Buffer();
        ArrayList names = protocolNames(protocols);
        int size = names.size();

        for (int i = 0; i < size; i++) {
            String name = (String) names.get(i);
            buffer.writeByte(name.length());
            buffer.writeUtf8(name);
        }

        return buffer.readByteArray(buffer.size());
    }

    /**
     * Returns null when the path is not a regular file, maxDim is not positive, the bounds cannot
     * be read or the pixel decode fails; otherwise the bitmap is EXIF-rotated and its longer side
     * is at most maxDim.
     */
    public static ScaledImage decodeSampled(File sourceFile, int maxDim) {
        if (!sourceFile.isFile() || maxDim <= 0) {
            return null;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, and leaves
        // them non-positive when the file is not a decodable image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), bounds);

        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width > 0 && height > 0) {
            Object exifResult;
            try {
                ExifInterface exif = new ExifInterface(sourceFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                exifResult = orientation;
            } catch (Throwable e) {
                exifResult = new ParseFailure(e);
            }
            // A failed EXIF read is caught as a ParseFailure and treated as orientation 1, so the
            // image is used as stored.
            int orientation = ((Number) (exifResult instanceof ParseFailure ? Integer.valueOf(1) : exifResult)).intValue();

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int scale = 1;
            // Doubles the sample size while one more halving still keeps the longer side at or
            // above maxDim. For 4000x3000 and maxDim 1200, 2000 >= 1200 gives 2, then 1000 < 1200
            // stops, so the decode is about 2000x1500.
            while (Math.max(width / (scale << 1), height / (scale << 1)) >= maxDim) {
                scale <<= 1;
            }
            decodeOptions.inSampleSize = scale;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap decoded = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), decodeOptions);
            if (decoded == null) {
                return null;
            }

            Bitmap rotated = rotateByExif(decoded, orientation);
            // The decoded bitmap is recycled only when rotation produced a separate copy.
            if (rotated != decoded) {
                decoded.recycle();
            }

            int w = rotated.getWidth();
            int h = rotated.getHeight();

            if (w <= 0 || h <= 0 || maxDim <= 0) {
                Errors.throwIllegalArgument("Failed requirement.");
                return null;
            }

            // Scales both sides by maxDim over the longer side, each at least 1 pixel. Continuing
            // the example, 2000x1500 with maxDim 1200 gives ratio 0.6 and a 1200x900 target; an
            // image already within maxDim keeps its size.
            int biggerSide = Math.max(w, h);
            ImageSize scaledSize;
            if (biggerSide <= maxDim) {
                scaledSize = new ImageSize(w, h);
            } else {
                double ratio = (double) maxDim / biggerSide;
                int targetWidth = Math.max(1, Errors.roundToInt(w * ratio));
                int targetHeight = Math.max(1, Errors.roundToInt(h * ratio));
                scaledSize = new ImageSize(targetWidth, targetHeight);
            }

            int finalHeight = scaledSize.height;
            int finalWidth = scaledSize.width;
            if (finalWidth != w || finalHeight != h) {
                Bitmap scaled = Bitmap.createScaledBitmap(rotated, finalWidth, finalHeight, true);
                if (scaled != rotated) {
                    rotated.recycle();
                }
                rotated = scaled;
            }

            rotated.getClass();

            // Compares the original longer side from the bounds pass with the final longer side,
            // so it is true whenever sampling or scaling shrank the image, 4000 to 1200 in the
            // example.
            boolean scaledDown = Math.max(width, height) > Math.max(rotated.getWidth(), rotated.getHeight());
            return new ScaledImage(rotated.getWidth(), rotated.getHeight(), scaledDown && true, rotated);
        }
        return null;
    }

    /**
     * Compresses into a sibling .tmp file, then moves it over outputFile. Returns null when
     * compress reports failure; any throwable is rethrown unwrapped through sneakyThrow. The
     * result carries the caller's bitmap size, the final file length and the MIME type.
     */
    public static EncodedImageResult compressToFile(
            Bitmap bitmap, File outputFile, int quality, ImageCompressFormat format) {
        // Only a bitmap created here is recycled, never the caller's
        Bitmap converted = null;

        try {
            Bitmap processed;
            // JPEG stores no alpha, so a bitmap with alpha is first drawn onto an opaque white
            // canvas and its transparent areas come out white.
            if (format == ImageCompressFormat.JPEG && bitmap.hasAlpha()) {
                processed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(processed);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                converted = processed;
            } else {
                processed = bitmap;
            }

            processed.getClass();
            File parentDir = outputFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            File tempFile = new File(outputFile.getParentFile(), outputFile.getName() + ".tmp");
            Pair formatInfo;
            // Selects by ordinal: 0 gives JPEG with image/jpeg, 1 gives WebP with image/webp, and
            // any other ordinal goes to Errors.noWhenBranch.
            int ordinal = format.ordinal();
            if (ordinal == 0) {
                formatInfo = new Pair(Bitmap.CompressFormat.JPEG, "image/jpeg");
            } else if (ordinal == 1) {
                // WEBP_LOSSY is available only from API 30, so earlier releases use the older WEBP
                // constant.
                formatInfo = new Pair(
                        Build.VERSION.SDK_INT >= 30
                                ? Bitmap.CompressFormat.WEBP_LOSSY
                                : Bitmap.CompressFormat.WEBP,
                        "image/webp");
            } else {
                Errors.noWhenBranch(format);
                throw null;
            }
            Bitmap.CompressFormat nativeFormat = (Bitmap.CompressFormat) formatInfo.getFirst();
            String mimeType = (String) formatInfo.getSecond();

            FileOutputStream fos = new FileOutputStream(tempFile);

            boolean compressed;
            try {
                compressed = processed.compress(nativeFormat, quality, fos);
                // A failed compress leaves an incomplete temp file, which is deleted here before
                // null is returned below.
                if (!compressed) {
                    tempFile.delete();
                } else {
                    fos.flush();
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(fos, t);
                throw t;
            }

            fos.close();
            if (!compressed) {
                return null;
            }

            // The target is deleted first because File.renameTo is not guaranteed to replace an
            // existing file on every platform.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // When rename fails, copies with an 8192-byte buffer and overwrite turned off, which
            // works because the target was just removed, then deletes the temp file.
            if (!tempFile.renameTo(outputFile)) {
                FilesKt.copyTo(tempFile, outputFile, false, 8192);
                tempFile.delete();
            }

            return new EncodedImageResult(
                    bitmap.getWidth(), bitmap.getHeight(), outputFile.length(), mimeType);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            // Runs on success, on a null return and on exceptions alike, recycling only the
            // white-background copy.
            if (converted != null) {
                converted.recycle();
            }
        }
    }

    /**
     * Resize if necessary then compress image
     */
    public static EncodedImageResult compress(File input, File output, int sizeThreshold,
                                                        int quality, ImageCompressFormat fmt) {
        // sizeThreshold becomes decodeSampled's maxDim, so a zero or negative threshold returns
        // null before anything is written.
        ScaledImage scaled = decodeSampled(input, sizeThreshold);
        if (scaled == null) {
            return null;
        }

        Bitmap bitmap = scaled.bitmap;
        try {
            return compressToFile(bitmap, output, quality, fmt);
        } finally {
            bitmap.recycle();
        }
    }

    private final void noDiagnostic() {}

    private final void noResult(int code, Serializable data) {}

    /**
     * Instantiates the class through its declared no-argument constructor, so a class without one
     * fails with NoSuchMethodException.
     */
    public ViewModel createInstance(Class target) throws ReflectiveOperationException {
        return (ViewModel) target.getDeclaredConstructor().newInstance();
    }

    @Override
    public final boolean allowHardwareWorkerThread() {
        // Every instance shares FileDescriptorCount's counters under its LOCK. The cached fewOpen
        // flag is refreshed when the count read here reaches 30, the 31st call after a refresh, or
        // when more than 30000 ms of uptime have passed since the last count; a null listing
        // counts as empty.
        synchronized (FileDescriptorCount.LOCK) {
            int count = FileDescriptorCount.callsSinceCount;
            FileDescriptorCount.callsSinceCount = count + 1;
            if (count >= 30 || SystemClock.uptimeMillis() > FileDescriptorCount.countedAtUptime + 30000) {
                FileDescriptorCount.callsSinceCount = 0;
                FileDescriptorCount.countedAtUptime = SystemClock.uptimeMillis();
                String[] list = FileDescriptorCount.LIST.list();
                if (list == null) {
                    list = new String[0];
                }
                // Fewer than 800 entries makes this method return true; 800 or more makes it
                // return false until the next recount.
                FileDescriptorCount.fewOpen = list.length < 800;
            }
            return FileDescriptorCount.fewOpen;
        }
    }

    /**
     * Logs a profile installer result code under the ProfileInstaller tag unless kind is 7. Codes
     * 1 through 8, 10 and 11 have names; 9 and any other code log an empty message.
     */
    public final void onEvent(int code, Serializable serializable) {
        switch (kind) {
            case 7:
                break;
            default: {
                String str;
                switch (code) {
                    case 1:
                        str = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        str = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        str = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        str = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        str = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        str = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        str = "";
                        break;
                }
                // Codes 6, 7 and 8 log at error level with the payload cast to Throwable, so for
                // those codes the payload must be a Throwable or null; all other codes log at
                // debug level and ignore it.
                if (code == 6 || code == 7 || code == 8) {
                    Log.e("ProfileInstaller", str, (Throwable) serializable);
                } else {
                    Log.d("ProfileInstaller", str);
                }
                break;
            }
        }
    }

    /**
     * Returns true only when both the requested width and the requested height exceed 100 pixels,
     * counting a dimension that is not Dimension.Pixels as unbounded: 120x80 gives false, while
     * 120 with an undefined height gives true.
     */
    @Override
    public final boolean allowHardwareMainThread(Size constraints) {
        Dimension widthConstraint = constraints.getWidth();
        int minWidth = (widthConstraint instanceof Dimension.Pixels)
                ? ((Dimension.Pixels) widthConstraint).getPx()
                : Integer.MAX_VALUE;
        if (minWidth > 100) {
            Dimension heightConstraint = constraints.getHeight();
            int minHeight = (heightConstraint instanceof Dimension.Pixels)
                    ? ((Dimension.Pixels) heightConstraint).getPx()
                    : Integer.MAX_VALUE;
            return minHeight > 100;
        }
        return false;
    }

    /**
     * Logs the compressed-profile diagnostic at debug level unless kind is 7.
     */
    public final void onDone() {
        switch (kind) {
            case 7:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }

    /**
     * Builds a 192x192 center-square thumbnail. It first tries a BitmapRegionDecoder to decode
     * only the central square at a reduced sample size, then applies EXIF rotation. If the decoder
     * cannot be created or yields no bitmap, it falls back to decodeSampled with a 768-pixel
     * limit, and it returns null only when both paths fail.
     */
    public final Bitmap createThumbnail(File file) {
        Object regionDecoder;
        try {
            regionDecoder = BitmapRegionDecoder.newInstance(file.getAbsolutePath(), false);
        } catch (Throwable e) {
            regionDecoder = new ParseFailure(e);
        }
        BitmapRegionDecoder decoder = (BitmapRegionDecoder) (regionDecoder instanceof ParseFailure ? null : regionDecoder);
        Bitmap result = null;
        Bitmap rotated = null;
        if (decoder != null) {
            try {
                // The central square takes the shorter edge as its side, offset by half the
                // excess: 4000x3000 gives a 3000 square at left 500, top 0.
                int minEdge = Math.min(decoder.getWidth(), decoder.getHeight());
                int left = (decoder.getWidth() - minEdge) / 2;
                int top = (decoder.getHeight() - minEdge) / 2;

                BitmapFactory.Options opts = new BitmapFactory.Options();
                int scale = 1;
                // Doubles the sample size while the next halving still leaves at least 192. For a
                // 3000 edge, 1500, 750 and 375 pass and 187 does not, so inSampleSize is 8 and the
                // region decodes at about 375 pixels.
                while (Math.max(minEdge / (scale << 1), minEdge / (scale << 1)) >= 192) {
                    scale <<= 1;
                }
                opts.inSampleSize = scale;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

                rotated = decoder.decodeRegion(
                        new Rect(left, top, left + minEdge, minEdge + top),
                        opts
                );
            } finally {
                // The decoder is recycled whether decodeRegion returns or throws; an exception
                // still propagates.
                decoder.recycle();
            }

            if (rotated != null) {
                Object orientationProvider;
                try {
                    ExifInterface exif = new ExifInterface(file.getAbsolutePath());

                    orientationProvider = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (Throwable e) {
                    orientationProvider = new ParseFailure(e);
                }
                Object orientationProvider2 = orientationProvider;
                int orientation = ((Number) (orientationProvider2 instanceof ParseFailure ? Integer.valueOf(1) : orientationProvider2)).intValue();

                Bitmap rotatedImage = rotateByExif(rotated, orientation);
                if (rotatedImage != rotated) {
                    rotated.recycle();
                }
                result = rotatedImage;
            }

        }
        if (result == null) {
            ScaledImage scaled = decodeSampled(file, 768);
            result = scaled != null ? scaled.bitmap : null;
            if (result == null) {
                return null;
            }
        }
        // Crops the center square again because the fallback image is generally not square.
        // createBitmap and createScaledBitmap may return their input, so each older bitmap is
        // recycled only when a new one came back.
        int squareSize = Math.min(result.getWidth(), result.getHeight());
        Bitmap square = Bitmap.createBitmap(result,
                (result.getWidth() - squareSize) / 2,
                (result.getHeight() - squareSize) / 2, squareSize, squareSize);
        square.getClass();
        if (square != result) {
            result.recycle();
        }

        Bitmap scaled = Bitmap.createScaledBitmap(square, 192, 192, true);
        scaled.getClass();
        if (scaled != square) {
            square.recycle();
        }

        return scaled;
    }

    /**
     * Maps an exact protocol name to a TlsVersion; the switch first narrows by hashCode, and
     * equals then confirms the text.
     */
    public static TlsVersion parseTlsVersion(String obj) {
        obj.getClass();
        switch (obj.hashCode()) {
            case 79201641:
                if (obj.equals("SSLv3")) {
                    return TlsVersion.SSL_3_0;
                }
                break;
            case 79923350:
                if (obj.equals("TLSv1")) {
                    return TlsVersion.TLS_1_0;
                }
                break;
            case -503070503:
                if (obj.equals("TLSv1.1")) {
                    return TlsVersion.TLS_1_1;
                }
                break;
            case -503070502:
                if (obj.equals("TLSv1.2")) {
                    return TlsVersion.TLS_1_2;
                }
                break;
            case -503070501:
                if (obj.equals("TLSv1.3")) {
                    return TlsVersion.TLS_1_3;
                }
                break;
        }
        // Any other text, including differently cased names, goes with the name to
        // Errors.throwIllegalArgument.
        Errors.throwIllegalArgument("Unexpected TLS version: ".concat(obj));
        return null;
    }


    public static Protocol parseProtocol(String event) throws IOException {
        if (event.equals("http/1.0")) {
            return Protocol.HTTP_1_0;
        }
        if (event.equals("http/1.1")) {
            return Protocol.HTTP_1_1;
        }
        if (event.equals("h2_prior_knowledge")) {
            return Protocol.H2_PRIOR_KNOWLEDGE;
        }
        if (event.equals("h2")) {
            return Protocol.HTTP_2;
        }
        if (event.equals("spdy/3.1")) {
            return Protocol.SPDY_3;
        }
        if (event.equals("quic")) {
            return Protocol.QUIC;
        }
        // Checked last and as a prefix, so variants such as "h3-29" also map to HTTP_3; any other
        // unmatched text goes to Errors.throwIOException.
        if (event.startsWith("h3")) {
            return Protocol.HTTP_3;
        }
        Errors.throwIOException("Unexpected protocol: ".concat(event));
        return null;
    }

    @Override
    public final String toString() {
        // For kinds 12, 13, 14, 23 and 25, prints "CreationExtras.Key@", then hashCode in hex,
        // then the qualified name of a fixed class in angle brackets. For kind 25 with hash 255
        // this gives "CreationExtras.Key@ff<java.lang.String>", and a negative hash keeps its
        // minus sign. Other kinds use Object's form.
        switch (kind) {
            case 12: {
                int hashCode = hashCode();
                CharsKt.checkRadix(16);
                String s = Integer.toString(hashCode, 16);
                s.getClass();
                return "CreationExtras.Key@" + s + "<" + Reflection.getOrCreateKotlinClass(SavedStateRegistryOwner.class).getQualifiedName() + ">";
            }
            case 13: {
                int hashCode = hashCode();
                CharsKt.checkRadix(16);
                String s = Integer.toString(hashCode, 16);
                s.getClass();
                return "CreationExtras.Key@" + s + "<" + Reflection.getOrCreateKotlinClass(ViewModelStoreOwner.class).getQualifiedName() + ">";
            }
            case 14: {
                int hashCode = hashCode();
                CharsKt.checkRadix(16);
                String s = Integer.toString(hashCode, 16);
                s.getClass();
                return "CreationExtras.Key@" + s + "<" + Reflection.getOrCreateKotlinClass(Bundle.class).getQualifiedName() + ">";
            }
            case 23: {
                int hashCode = hashCode();
                CharsKt.checkRadix(16);
                String s = Integer.toString(hashCode, 16);
                s.getClass();
                return "CreationExtras.Key@" + s + "<" + Reflection.getOrCreateKotlinClass(Application.class).getQualifiedName() + ">";
            }
            case 25: {
                int hashCode = hashCode();
                CharsKt.checkRadix(16);
                String s = Integer.toString(hashCode, 16);
                s.getClass();
                return "CreationExtras.Key@" + s + "<" + Reflection.getOrCreateKotlinClass(String.class).getQualifiedName() + ">";
            }
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
