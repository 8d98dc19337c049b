/*
 * Bundles a payload with a kind byte and runs the action that byte selects when compute is called.
 * Each kind casts the payload to the single type it expects and does one step, such as starting an
 * activity, building a helper, cache or view, writing a ping, or running a Runnable or Callable;
 * kinds with nothing to return give StubField.INSTANCE. Kind 3 decodes a bitmap in passes: bounds,
 * then EXIF orientation, then choice of sample size, density scaling and config, then the full
 * decode and any rotation or flip. Any throwable leaves compute unwrapped.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.miledex.android.R;
import org.miledex.android.engine.storage.MileDexDatabase_Impl;
import org.miledex.android.ui.AboutActivity;
import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.GroupInfoActivity;
import org.miledex.android.ui.LanguageActivity;
import org.miledex.android.ui.OpenSourceLicensesActivity;
import org.miledex.android.ui.SendPhotoActivity;
import org.miledex.android.ui.TextSizeActivity;
import org.miledex.android.ui.UpdateActivity;

/**
 * The payload's runtime type must match what the branch for kind casts it to, or compute fails
 * with a ClassCastException; kinds 12, 16, 17 and 18, and any kind without a case, fall through
 * and return null.
 */
public final class ArrayIterable implements Lock {
    public final byte kind;
    public final Object payload;

    public ArrayIterable(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Runs the branch for kind; every listed case returns from inside the switch, so the final
     * return of result only serves kinds without a case.
     */
    @Override
    public final Object compute() {
        try {
            byte kind = this.kind;
            Object result = null;
            switch (kind) {
                case 0: {
                    Context activity = (AboutActivity) this.payload;
                    activity.startActivity(new Intent(activity, OpenSourceLicensesActivity.class));
                    return StubField.INSTANCE;
                }
                // Wraps the payload array in an iterator without copying it here.
                case 1: {
                    Object[] array = (Object[]) this.payload;
                    return new ObjectArrayIterator(array);
                }
                // Opens a picker through the controller's launcher; if no activity can handle the
                // request, the controller's fallback action runs instead of the exception
                // escaping.
                case 2: {
                    PickerController controller = (PickerController) this.payload;
                    try {
                        controller.launcher.launch(IoHelpers.newRequest());
                    } catch (ActivityNotFoundException e) {
                        controller.onUnavailable.compute();
                    }
                    return StubField.INSTANCE;
                }
                // Decodes an image into a drawable, reporting whether it was downsampled or
                // scaled.
                case 3: {
                    BitmapDecoder decoder = (BitmapDecoder) this.payload;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    DecodeOptions decodeOptions = decoder.options;
                    ClosableHandle handle = decoder.source;
                    ByteSourceView buffered;
                    // Kind 0 handles open their file lazily and cache the buffered source in
                    // resource under the lock, so later decodes reuse it; other kinds must already
                    // hold a resource. A closed handle throws in both paths.
                    switch (handle.kind) {
                        case 0:
                            synchronized (handle.lock) {
                                if (handle.closed) {
                                    throw new IllegalStateException("closed");
                                }
                                BufferedSourceImpl existing = (BufferedSourceImpl) handle.resource;
                                if (existing != null) {
                                    buffered = existing;
                                    break;
                                }
                                RawSource raw = handle.fileSystem.source((PathRef) handle.result);
                                buffered = handle.resource = new BufferedSourceImpl(raw);
                                break;
                            }
                        default:
                            synchronized (handle.lock) {
                                if (handle.closed) {
                                    throw new IllegalStateException("closed");
                                }
                                buffered = handle.resource;
                                break;
                            }
                    }
                    // The wrapper keeps any read failure in its exception field; because
                    // BitmapFactory may report a failed read as a null bitmap, that field is
                    // checked and rethrown after each pass over the data.
                    ErrorCapturingSource errorSource = new ErrorCapturingSource(buffered);
                    BufferedSourceImpl source = new BufferedSourceImpl(errorSource);
                    // With inJustDecodeBounds set, decodeStream only fills outWidth, outHeight,
                    // outMimeType and outConfig, and reading through a PeekSource leaves source
                    // itself for the full decode at the end.
                    options.inJustDecodeBounds = true;
                    PeekSource boundsPeek = new PeekSource(source);
                    BufferedSourceImpl boundsBuffer = new BufferedSourceImpl(boundsPeek);
                    BitmapFactory.decodeStream(new SourceInputStream(boundsBuffer, (byte) 1), null, options);
                    Exception boundsError = errorSource.exception;
                    if (boundsError != null) {
                        throw boundsError;
                    }
                    options.inJustDecodeBounds = false;
                    String outMimeType = options.outMimeType;
                    ExifOrientation orientation;
                    // Only these formats may carry EXIF orientation data.
                    if (outMimeType != null && (outMimeType.equals("image/jpeg")
                            || outMimeType.equals("image/webp") || outMimeType.equals("image/heic")
                            || outMimeType.equals("image/heif"))) {
                        PeekSource exifPeek = new PeekSource(source);
                        BufferedSourceImpl exifBuffer = new BufferedSourceImpl(exifPeek);
                        SourceInputStream exifStream = new SourceInputStream(exifBuffer, (byte) 1);
                        BoundedInputStream bounded = new BoundedInputStream(exifStream);
                        ExifReader reader = new ExifReader(bounded);
                        ExifTag flipTag = reader.getTag("Orientation");
                        int flipValue;
                        if (flipTag != null) {
                            try {
                                flipValue = flipTag.readIntValue(reader.byteOrder);
                            } catch (NumberFormatException e) {
                                flipValue = 1;
                            }
                        } else {
                            flipValue = 1;
                        }
                        // EXIF orientations 2, 4, 5 and 7 are the mirrored ones; a missing or
                        // unreadable tag counts as 1, meaning no flip.
                        boolean isFlipped = flipValue == 2 || flipValue == 7 || flipValue == 4 || flipValue == 5;
                        ExifTag rotationTag = reader.getTag("Orientation");
                        int rotationValue;
                        if (rotationTag != null) {
                            try {
                                rotationValue = rotationTag.readIntValue(reader.byteOrder);
                            } catch (NumberFormatException e) {
                                rotationValue = 1;
                            }
                        } else {
                            rotationValue = 1;
                        }
                        int degrees;
                        // Maps the orientation value to a clockwise turn: 3 and 4 give 180, 6 and
                        // 7 give 90, 5 and 8 give 270, anything else 0. For example 7 yields a 90
                        // degree turn with the flip flag set.
                        switch (rotationValue) {
                            case 3:
                            case 4:
                                degrees = 180;
                                break;
                            case 5:
                            case 8:
                                degrees = 270;
                                break;
                            case 6:
                            case 7:
                                degrees = 90;
                                break;
                            default:
                                degrees = 0;
                                break;
                        }
                        orientation = new ExifOrientation(degrees, isFlipped);
                    } else {
                        orientation = ExifOrientation.DEFAULT;
                    }
                    short rotation = orientation.rotation;
                    boolean flipped = orientation.flipped;
                    Exception exifError = errorSource.exception;
                    if (exifError != null) {
                        throw exifError;
                    }
                    options.inMutable = false;
                    ValueHolder colorSpaceKey = DecodeOptionKeys.COLOR_SPACE;
                    ColorSpace space = (ColorSpace) CoreUtils.getOption(decodeOptions, colorSpaceKey);
                    Context context = decodeOptions.context;
                    // The preferred color space is only set when the options supply one, so the
                    // platform default applies otherwise.
                    if (space != null) {
                        options.inPreferredColorSpace = (ColorSpace) CoreUtils.getOption(decodeOptions, colorSpaceKey);
                    }
                    options.inPremultiplied = (Boolean) CoreUtils.getOption(decodeOptions, DecodeOptionKeys.PREMULTIPLIED);
                    Bitmap.Config config = (Bitmap.Config) CoreUtils.getOption(decodeOptions, DecodeOptionKeys.BITMAP_CONFIG);
                    // Transforming the bitmap needs a software config.
                    if ((flipped || rotation > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    // RGB_565 is only chosen when it is allowed, the source is JPEG and ARGB_8888
                    // is the current choice, so a hardware or other explicit config is never
                    // downgraded.
                    if ((Boolean) CoreUtils.getOption(decodeOptions, DecodeOptionKeys.ALLOW_RGB_565)
                            && config == Bitmap.Config.ARGB_8888
                            && CoreUtils.areEqual(options.outMimeType, "image/jpeg")) {
                        config = Bitmap.Config.RGB_565;
                    }
                    Bitmap.Config outConfig = options.outConfig;
                    Bitmap.Config halfFloat = Bitmap.Config.RGBA_F16;
                    // A source whose outConfig is RGBA_F16 keeps that wide format unless a
                    // hardware bitmap was requested.
                    options.inPreferredConfig = outConfig == halfFloat && config != Bitmap.Config.HARDWARE ? halfFloat
                            : config;
                    int outWidth = options.outWidth;
                    int outHeight;
                    // Without positive bounds, the else branch decodes at full size with no
                    // scaling.
                    if (outWidth > 0 && (outHeight = options.outHeight) > 0) {
                        // Swap the source dimensions when the image is rotated by a quarter turn.
                        int srcWidth;
                        if (rotation != 90 && rotation != 270) {
                            srcWidth = outWidth;
                        } else {
                            srcWidth = outHeight;
                        }
                        // After these two steps srcWidth holds the displayed width and outWidth is
                        // reused as the displayed height; for a 4000x3000 image turned 90 degrees,
                        // srcWidth is 3000 and outWidth 4000.
                        if (rotation != 90 && rotation != 270) {
                            outWidth = outHeight;
                        }
                        TargetSize size = decodeOptions.size;
                        ScaleMode scale = decodeOptions.scale;
                        ValueHolder maxSizeKey = SizeOptionKeys.MAX_SIZE;
                        long dstSize = CoreUtils.computeDstSize(srcWidth, outWidth, size, scale,
                                (TargetSize) CoreUtils.getOption(decodeOptions, maxSizeKey));
                        // computeDstSize packs the target into one long, width in the high 32 bits
                        // and height in the low 32.
                        int dstWidth = (int) (dstSize >> 32);
                        int dstHeight = (int) (dstSize & 0xffffffffL);
                        // Ratios are rounded down to a power of two; for 4000x3000 to 1200x900
                        // both ratios are 3, so each becomes 2.
                        int widthRatio = Integer.highestOneBit(srcWidth / dstWidth);
                        int heightRatio = Integer.highestOneBit(outWidth / dstHeight);
                        int ordinal = scale.ordinal();
                        int sampleSize;
                        // Scale ordinal 0 takes the smaller ratio so the sampled image still
                        // covers the target in both axes, ordinal 1 the larger so it fits inside;
                        // any other ordinal throws.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                throw new NoWhenBranchException();
                            }
                            sampleSize = Math.max(widthRatio, heightRatio);
                        } else {
                            sampleSize = Math.min(widthRatio, heightRatio);
                        }
                        // When the target is larger than the source, a ratio of 0 gives
                        // highestOneBit 0, so the sample size is clamped to 1.
                        if (sampleSize < 1) {
                            sampleSize = 1;
                        }
                        options.inSampleSize = sampleSize;
                        // Computes the scale still needed after sampling; continuing the example,
                        // sample 2 leaves 2000x1500, so the axis scales are 0.6 and 0.6 and the
                        // multiplier is 0.6.
                        double sample = sampleSize;
                        double sampledWidth = srcWidth / sample;
                        double sampledHeight = outWidth / sample;
                        TargetSize maxSize = (TargetSize) CoreUtils.getOption(decodeOptions, maxSizeKey);
                        double widthScale = dstWidth / sampledWidth;
                        double heightScale = dstHeight / sampledHeight;
                        int scaleOrdinal = scale.ordinal();
                        double multiplier;
                        // The pairing is the reverse of the sample-size choice: ordinal 0 takes
                        // the larger scale so both axes reach the target, ordinal 1 the smaller.
                        if (scaleOrdinal != 0) {
                            if (scaleOrdinal != 1) {
                                throw new NoWhenBranchException();
                            }
                            multiplier = Math.min(widthScale, heightScale);
                        } else {
                            multiplier = Math.max(widthScale, heightScale);
                        }
                        // A pixel maximum caps the multiplier so the scaled width or height never
                        // exceeds it; other Dimension types impose no cap here.
                        Dimension maxWidth = maxSize.width;
                        if (maxWidth instanceof PixelDimension) {
                            double limit = ((PixelDimension) maxWidth).px / sampledWidth;
                            if (multiplier > limit) {
                                multiplier = limit;
                            }
                        }
                        Dimension maxHeight = maxSize.height;
                        if (maxHeight instanceof PixelDimension) {
                            double limit = ((PixelDimension) maxHeight).px / sampledHeight;
                            if (multiplier > limit) {
                                multiplier = limit;
                            }
                        }
                        // Inexact precision never upscales beyond the sampled size.
                        if (decodeOptions.precision == Precision.INEXACT && multiplier > 1.0) {
                            multiplier = 1.0;
                        }
                        boolean unscaled;
                        if (multiplier == 1.0) {
                            unscaled = true;
                        } else {
                            unscaled = false;
                        }
                        options.inScaled = !unscaled;
                        if (!unscaled) {
                            // Express the remaining scale factor as a density ratio.
                            if (multiplier > 1.0) {
                                options.inDensity = MathHelpers.roundToInt(2.147483647E09 / multiplier);
                                options.inTargetDensity = Integer.MAX_VALUE;
                            } else {
                                options.inDensity = Integer.MAX_VALUE;
                                options.inTargetDensity = MathHelpers.roundToInt(2.147483647E09 * multiplier);
                            }
                        }
                    } else {
                        options.inSampleSize = 1;
                        options.inScaled = false;
                    }
                    Bitmap bitmap;
                    // If decoding throws, source is closed with the throwable passed along and the
                    // same throwable is rethrown; on success source is closed right after.
                    try {
                        bitmap = BitmapFactory.decodeStream(new SourceInputStream(source, (byte) 1), null, options);
                    } catch (Throwable t) {
                        try {
                            throw t;
                        } finally {
                            IoHelpers.closeFinally(source, t);
                        }
                    }
                    source.close();
                    // Read errors caught during the full decode surface here even when a bitmap
                    // was returned.
                    Exception decodeError = errorSource.exception;
                    if (decodeError != null) {
                        throw decodeError;
                    }
                    DecodeResult decodeResult;
                    if (bitmap != null) {
                        // Tags the bitmap with the display density so the BitmapDrawable built
                        // below does not rescale it again.
                        bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        if (flipped || rotation > 0) {
                            // Mirrors about the center, then rotates about the center, then shifts
                            // so the mapped bounds start at the origin; a 400x300 image turned 90
                            // degrees maps to left 50, top -50, so it is translated by (-50, 50).
                            Matrix matrix = new Matrix();
                            float centerX = bitmap.getWidth() / 2.0F;
                            float centerY = bitmap.getHeight() / 2.0F;
                            if (flipped) {
                                matrix.postScale(-1.0F, 1.0F, centerX, centerY);
                            }
                            if (rotation > 0) {
                                matrix.postRotate(rotation, centerX, centerY);
                            }
                            float width = bitmap.getWidth();
                            float height = bitmap.getHeight();
                            RectF bounds = new RectF(0.0F, 0.0F, width, height);
                            matrix.mapRect(bounds);
                            float left = bounds.left;
                            if (left != 0.0F || bounds.top != 0.0F) {
                                matrix.postTranslate(-left, -bounds.top);
                            }
                            Bitmap transformed;
                            // Quarter turns swap the output width and height; a null config from
                            // getConfig falls back to ARGB_8888.
                            if (rotation != 90 && rotation != 270) {
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();
                                Bitmap.Config bitmapConfig = bitmap.getConfig();
                                transformed = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                                        bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig);
                            } else {
                                int bitmapHeight = bitmap.getHeight();
                                int bitmapWidth = bitmap.getWidth();
                                Bitmap.Config bitmapConfig = bitmap.getConfig();
                                transformed = Bitmap.createBitmap(bitmapHeight, bitmapWidth,
                                        bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig);
                            }
                            new Canvas(transformed).drawBitmap(bitmap, matrix, DecodeDefaults.PAINT);
                            // The original bitmap is recycled once it has been drawn into the
                            // transformed copy, and is not used again.
                            bitmap.recycle();
                            bitmap = transformed;
                        }
                        Resources resources = context.getResources();
                        ImageWrapper image = SharedUtils.asImage(new BitmapDrawable(resources, bitmap));
                        // The result is marked as sampled when the decode was downsampled or
                        // density-scaled, whether or not the image shrank.
                        boolean sampled = options.inSampleSize > 1 || options.inScaled;
                        decodeResult = new DecodeResult(image, sampled);
                    } else {
                        // A null bitmap with no recorded read error means the data was not a
                        // decodable image.
                        Errors.throwIllegalState("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.");
                        decodeResult = null;
                    }
                    return decodeResult;
                }
                case 4: {
                    // Moves input focus to the new password field's text box.
                    PasswordField newPassword = ((ChangePasswordActivity) this.payload).newPassword;
                    newPassword.getEditText().requestFocus();
                    return StubField.INSTANCE;
                }
                case 5:
                    return CollectionHelpers.singletonList((ValuePair) this.payload);
                case 6: {
                    // Builds the open helper from the payload's context, name and callback, with a
                    // fresh ValueHolder of kind 10 whose value starts as null, and applies the
                    // payload's write-ahead logging setting before returning it.
                    HelperParams params = (HelperParams) this.payload;
                    Context context = params.context;
                    String name = params.name;
                    ValueHolder holder = new ValueHolder((byte) 10);
                    holder.value = null;
                    Registry callback = params.callback;
                    SQLiteOpenHelper helper = new MileDexOpenHelper(context, name, holder, callback);
                    helper.setWriteAheadLoggingEnabled(params.enableWal);
                    return helper;
                }
                case 7: {
                    // Starts an AddMembersTask in the scope tied to the activity's lifecycle.
                    GroupInfoActivity activity = (GroupInfoActivity) this.payload;
                    CoreUtils.launch(LifecycleUtils.scopeOf(activity), null, null,
                            new AddMembersTask(activity, null, (byte) 0), 3);
                    return StubField.INSTANCE;
                }
                case 8:
                    return (List) this.payload;
                case 9: {
                    // Sends a ping on the connection's writer; a write failure closes the
                    // connection with PROTOCOL_ERROR for both error codes and the caught exception
                    // as the cause.
                    StreamConnection connection = (StreamConnection) this.payload;
                    try {
                        connection.writer.writePing(2, 0, false);
                    } catch (IOException e) {
                        StreamErrorCode code = StreamErrorCode.PROTOCOL_ERROR;
                        connection.close(code, code, e);
                    }
                    return StubField.INSTANCE;
                }
                case 10: {
                    // Builds a memory cache sized from the app's memory class: 20 percent, or 15
                    // percent on a low-RAM device. If the system calls throw, the defaults of 0.2
                    // and 256 MB stay.
                    Context context = (Context) ((ContextHolder) this.payload).host;
                    double percent = 0.2;
                    try {
                        ActivityManager manager = (ActivityManager) context.getSystemService(ActivityManager.class);
                        if (manager.isLowRamDevice()) {
                            percent = 0.15;
                        }
                    } catch (Exception e) {}
                    if (0.0 <= percent && percent <= 1.0) {
                        Registry weakCache = new Registry();
                        int memoryClassMb = 256;
                        try {
                            ActivityManager manager = (ActivityManager) context.getSystemService(ActivityManager.class);
                            // 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP.
                            memoryClassMb = (context.getApplicationInfo().flags & 0x100000) != 0
                                    ? manager.getLargeMemoryClass()
                                    : manager.getMemoryClass();
                        } catch (Exception e) {}
                        StrongCache strongCache = new StrongCache((long) (percent * ((long) memoryClassMb << 20)), weakCache);
                        result = new MemoryCacheImpl(strongCache, weakCache);
                    } else {
                        Errors.throwIllegalArgument("percent must be in the range [0.0, 1.0].");
                    }
                    return result;
                }
                case 11: {
                    // Returns true unless the dispatcher has started and not yet stopped.
                    Dispatcher dispatcher = ((DispatcherHolder) this.payload).dispatcher;
                    return dispatcher.isStarted() && !dispatcher.isStopped() ? false : true;
                }
                case 13: {
                    MutableStateHolder stateFlow = ((EntryOwner) this.payload).stateFlow;
                    return new ReadonlyStateView(stateFlow);
                }
                case 14: {
                    LifecycleBinder binder = (LifecycleBinder) this.payload;
                    return new LifecycleShadow(binder);
                }
                case 15: {
                    // Opens a connection only when the requested key matches the configured
                    // database.
                    LazyCloseableSession session = (LazyCloseableSession) this.payload;
                    ValueHolder store = session.store;
                    String key = session.key;
                    DatabaseConfig config = (DatabaseConfig) store.value;
                    String databaseName = config.getDatabaseName();
                    // A null configured name means in-memory, so only the ":memory:" key is
                    // accepted.
                    if (databaseName == null) {
                        if (!key.equals(":memory:")) {
                            Errors.failArgument(StringHelpers.concat("This driver is configured to open an in-memory database but a file-based named '",
                                    key, "' was requested."));
                            return result;
                        }
                    } else if (!databaseName.equals(key)
                            && !TextSearch.substringAfterLast(databaseName, '/', databaseName)
                                    .equals(TextSearch.substringAfterLast(key, '/', key))) {
                        Errors.failArgumentParts("This driver is configured to open a database named '", config.getDatabaseName(),
                                "' but '", key, "' was requested.");
                        return result;
                    }
                    DatabaseHandle database = config.openConnection();
                    result = new SqlConnection(database);
                    return result;
                }
                case 19: {
                    // Lists class path roots as pairs of file system and path: directory roots
                    // from the class loader first, then one zip file system per jar that holds a
                    // manifest.
                    ClassPathScanner scanner = (ClassPathScanner) this.payload;
                    ClassLoader classLoader = scanner.classLoader;
                    LocalFileSystem fileSystem = scanner.fileSystem;
                    Enumeration<URL> dirResources = classLoader.getResources("");
                    ArrayList dirUrls = Collections.list(dirResources);
                    ArrayList dirRoots = new ArrayList<>();
                    int dirCount = dirUrls.size();
                    int dirIndex = 0;
                    while (dirIndex < dirCount) {
                        Object element = dirUrls.get(dirIndex);
                        dirIndex++;
                        URL url = (URL) element;
                        ValuePair root;
                        // Only file URLs become roots; resources from other protocols are skipped.
                        if (!CoreUtils.areEqual(url.getProtocol(), "file")) {
                            root = null;
                        } else {
                            URI uri = url.toURI();
                            String path = new File(uri).toString();
                            PathRef pathRef = PathParser.toPath(path);
                            root = new ValuePair(fileSystem, pathRef);
                        }
                        if (root != null) {
                            dirRoots.add(root);
                        }
                    }
                    Enumeration<URL> manifestResources = classLoader.getResources("META-INF/MANIFEST.MF");
                    ArrayList manifestUrls = Collections.list(manifestResources);
                    ArrayList jarRoots = new ArrayList<>();
                    int manifestCount = manifestUrls.size();
                    int manifestIndex = 0;
                    while (manifestIndex < manifestCount) {
                        Object element = manifestUrls.get(manifestIndex);
                        manifestIndex++;
                        URL url = (URL) element;
                        String manifestUrl = url.toString();
                        ValuePair root;
                        int separatorIndex;
                        // Manifests inside jars look like "jar:file:<path>!/META-INF/MANIFEST.MF".
                        if (TextMatching.startsWith(manifestUrl, "jar:file:", false)
                                && (separatorIndex = TextSearch.indexOf(manifestUrl, "!")) != -1) {
                            // substring(4) drops the "jar:" prefix and stops before "!", leaving a
                            // file URI for the jar itself; each jar is opened as a zip file system
                            // rooted at ClassPathScanner.ROOT.
                            URI uri = URI.create(manifestUrl.substring(4, separatorIndex));
                            String jarPath = new File(uri).toString();
                            ZipFileSystem zip = SharedUtils.openZip(PathParser.toPath(jarPath), fileSystem, new EntryFilter((byte) 26));
                            PathRef zipRoot = ClassPathScanner.ROOT;
                            root = new ValuePair(zip, zipRoot);
                        } else {
                            root = null;
                        }
                        if (root != null) {
                            jarRoots.add(root);
                        }
                    }
                    return ListUtils.plus(dirRoots, jarRoots);
                }
                case 20:
                    ((Runnable) this.payload).run();
                    return StubField.INSTANCE;
                case 21:
                    // Checked exceptions from the Callable pass straight out through the catch
                    // below.
                    return ((Callable) this.payload).call();
                case 22: {
                    SendPhotoActivity activity = (SendPhotoActivity) this.payload;
                    // Cancels the activity's pending send.
                    activity.cancelSend();
                    return StubField.INSTANCE;
                }
                // Returns the payload throwable as the value rather than throwing it.
                case 23:
                    return (Throwable) this.payload;
                case 24: {
                    DescriptorImpl descriptor = (DescriptorImpl) this.payload;
                    // Combines the descriptor with its type parameters into one hash code.
                    return CollectionHelpers.hashCodeOf(descriptor, descriptor.typeParameters);
                }
                case 25: {
                    // Resumes any waiting sync callback with false; nothing happens when none is
                    // pending.
                    PendingCallback pendingSync = ((DirectChatManager) this.payload).pendingSync;
                    if (pendingSync != null) {
                        pendingSync.resume(Boolean.FALSE);
                    }
                    return StubField.INSTANCE;
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
