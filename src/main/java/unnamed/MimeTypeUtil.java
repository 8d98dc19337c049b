/*
 * Works out file types from names and content types. A static table maps 36 lowercase extensions
 * to MIME types, kept in insertion order. extractExtension pulls a short, lowercased, alphanumeric
 * extension from the last segment of a path. isApkFile accepts a name whose extension is in
 * APK_EXTENSIONS. Otherwise it strips the content type of parameters, trims and lowercases it, and
 * passes it with the package-archive type to vw.d, whose result it returns.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class MimeTypeUtil {

    public static final Set APK_EXTENSIONS = MediaRegistry.setOf(new String[]{"apk", "apks", "xapk", "apkm"});

    public static final LinkedHashMap MIME_TYPES_BY_EXTENSION;

    static {
        Pair[] entries = new Pair[]{
                new Pair("pdf", "application/pdf"),
                new Pair("mp4", "video/mp4"),
                new Pair("m4v", "video/mp4"),
                new Pair("webm", "video/webm"),
                new Pair("mkv", "video/x-matroska"),
                new Pair("3gp", "video/3gpp"),
                new Pair("3gpp", "video/3gpp"),
                new Pair("mov", "video/quicktime"),
                new Pair("avi", "video/x-msvideo"),
                new Pair("mp3", "audio/mpeg"),
                new Pair("m4a", "audio/mp4"),
                new Pair("ogg", "audio/ogg"),
                new Pair("oga", "audio/ogg"),
                new Pair("opus", "audio/ogg"),
                new Pair("wav", "audio/wav"),
                new Pair("aac", "audio/aac"),
                new Pair("flac", "audio/flac"),
                new Pair("jpg", "image/jpeg"),
                new Pair("jpeg", "image/jpeg"),
                new Pair("png", "image/png"),
                new Pair("webp", "image/webp"),
                new Pair("gif", "image/gif"),
                new Pair("txt", "text/plain"),
                new Pair("csv", "text/csv"),
                new Pair("html", "text/html"),
                new Pair("htm", "text/html"),
                new Pair("json", "application/json"),
                new Pair("xml", "application/xml"),
                new Pair("zip", "application/zip"),
                new Pair("doc", "application/msword"),
                new Pair("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
                new Pair("xls", "application/vnd.ms-excel"),
                new Pair("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
                new Pair("ppt", "application/vnd.ms-powerpoint"),
                new Pair("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
                new Pair("rtf", "application/rtf")
        };
        // mapCapacity sizes the map from the entry count, so all 36 entries fit without a resize.
        // A repeated key would keep the later value.
        LinkedHashMap<Object, Object> result = new LinkedHashMap<>(MapsKt.mapCapacity(entries.length));
        for (Pair entry : entries) {
            result.put(entry.getFirst(), entry.getSecond());
        }
        MIME_TYPES_BY_EXTENSION = result;
    }

    /**
     * Returns null for blank input, for a last segment with no dot or a trailing dot, and for
     * extensions longer than 12 characters or containing any character that is not a letter or
     * digit. Examples: " C:\docs\Report.PDF " gives "pdf", "archive.tar.gz" gives "gz", ".bashrc"
     * gives "bashrc", and both "notes." and "a.b-c" give null.
     */
    public static String extractExtension(String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }
        CharSequence trimmed = StringUtils.trim(path);
        String segment = trimmed.toString();
        int slashIndex = StringUtils.lastIndexOf(segment, '/', 0, 6);
        int backslashIndex = StringUtils.lastIndexOf(segment, '\\', 0, 6);
        // Taking the later of the two separators handles both slash styles, so a dot in a folder
        // name, as in "v1.2/readme", is not read as an extension.
        int separatorIndex = Math.max(slashIndex, backslashIndex);
        if (separatorIndex >= 0) {
            segment = segment.substring(separatorIndex + 1);
        }
        int dotIndex = StringUtils.lastIndexOf(segment, '.', 0, 6);
        if (dotIndex < 0 || dotIndex >= segment.length() - 1) {
            return null;
        }
        // Locale.ROOT makes the lowercasing the same on every device locale, so "PDF" always
        // becomes "pdf".
        String extension = segment.substring(dotIndex + 1).toLowerCase(Locale.ROOT);
        if (extension.length() == 0 || extension.length() > 12) {
            return null;
        }
        for (int i = 0; i < extension.length(); i++) {
            char c = extension.charAt(i);
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits, so such
            // extensions pass this check.
            if (!Character.isLetterOrDigit(c)) {
                return null;
            }
        }
        return extension;
    }

    /**
     * The extension check runs first and wins. A null or unusable fileName falls through to the
     * content type. Example: "Application/Vnd.Android.Package-Archive; charset=binary" reduces to
     * "application/vnd.android.package-archive" before it is passed to vw.d.
     */
    public static boolean isApkFile(String fileName, String contentType) {
        String extension = extractExtension(fileName);
        if (extension != null && APK_EXTENSIONS.contains(extension)) {
            return true;
        }
        String mimeType = null;
        if (contentType != null) {
            int semicolon = StringUtils.indexOf(contentType, ';', 0, 6);
            CharSequence beforeSemicolon = semicolon == -1 ? contentType : contentType.substring(0, semicolon);
            String baseType = StringUtils.trim(beforeSemicolon).toString();
            if (baseType != null) {
                mimeType = baseType.toLowerCase(Locale.ROOT);
            }
        }
        return vw.d(mimeType, "application/vnd.android.package-archive");
    }
}
