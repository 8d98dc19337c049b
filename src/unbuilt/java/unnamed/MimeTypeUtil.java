package unnamed;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

public abstract class MimeTypeUtil {

    /**
     * Entries must stay lowercase, because extractExtension lowercases what it returns before this
     * set is checked.
     */
    public static final Set APK_EXTENSIONS = MediaRegistry.of(new String[]{"apk", "apks", "xapk", "apkm"});

    /**
     * Keys are lowercase extensions and keep insertion order. Several extensions share one type,
     * such as jpg and jpeg both mapping to image/jpeg.
     */
    public static final LinkedHashMap MIME_TYPES_BY_EXTENSION;

    static {
        da0[] entries = new da0[]{
                new da0("pdf", "application/pdf"),
                new da0("mp4", "video/mp4"),
                new da0("m4v", "video/mp4"),
                new da0("webm", "video/webm"),
                new da0("mkv", "video/x-matroska"),
                new da0("3gp", "video/3gpp"),
                new da0("3gpp", "video/3gpp"),
                new da0("mov", "video/quicktime"),
                new da0("avi", "video/x-msvideo"),
                new da0("mp3", "audio/mpeg"),
                new da0("m4a", "audio/mp4"),
                new da0("ogg", "audio/ogg"),
                new da0("oga", "audio/ogg"),
                new da0("opus", "audio/ogg"),
                new da0("wav", "audio/wav"),
                new da0("aac", "audio/aac"),
                new da0("flac", "audio/flac"),
                new da0("jpg", "image/jpeg"),
                new da0("jpeg", "image/jpeg"),
                new da0("png", "image/png"),
                new da0("webp", "image/webp"),
                new da0("gif", "image/gif"),
                new da0("txt", "text/plain"),
                new da0("csv", "text/csv"),
                new da0("html", "text/html"),
                new da0("htm", "text/html"),
                new da0("json", "application/json"),
                new da0("xml", "application/xml"),
                new da0("zip", "application/zip"),
                new da0("doc", "application/msword"),
                new da0("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
                new da0("xls", "application/vnd.ms-excel"),
                new da0("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
                new da0("ppt", "application/vnd.ms-powerpoint"),
                new da0("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
                new da0("rtf", "application/rtf")
        };
        // Sized from the entry count up front. A repeated extension would keep the type of its
        // last entry.
        LinkedHashMap<Object, Object> result = new LinkedHashMap<>(MapFactory.mapCapacity(entries.length));
        for (da0 entry : entries) {
            result.put(entry.b, entry.c);
        }
        MIME_TYPES_BY_EXTENSION = result;
    }

    /**
     * Returns the lowercase extension of the last path segment, or null for a blank path, no dot,
     * a trailing dot, more than 12 characters, or any character that is not a letter or digit.
     * "dir.v2/Photo.JPG" gives "jpg", "a.tar.gz" gives "gz", and ".bashrc" gives "bashrc".
     */
    public static String extractExtension(String path) {
        if (StringUtils.isBlank(path)) {
            return null;
        }
        CharSequence trimmed = StringUtils.trim(path);
        String segment = trimmed.toString();
        // Both separator kinds are searched and the later one wins. Without this, a dot in a
        // folder name could be taken as the extension.
        int slashIndex = StringUtils.lastIndexOf(segment, '/', 0, 6);
        int backslashIndex = StringUtils.lastIndexOf(segment, '\\', 0, 6);
        int separatorIndex = Math.max(slashIndex, backslashIndex);
        if (separatorIndex >= 0) {
            segment = segment.substring(separatorIndex + 1);
        }
        int dotIndex = StringUtils.lastIndexOf(segment, '.', 0, 6);
        if (dotIndex < 0 || dotIndex >= segment.length() - 1) {
            return null;
        }
        String extension = segment.substring(dotIndex + 1).toLowerCase(Locale.ROOT);
        if (extension.length() == 0 || extension.length() > 12) {
            return null;
        }
        // isLetterOrDigit accepts non-ASCII letters and digits as well, not only a-z and 0-9.
        for (int i = 0; i < extension.length(); i++) {
            char c = extension.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                return null;
            }
        }
        return extension;
    }

    /**
     * A known APK extension decides at once. Otherwise the content type is cut at ';', trimmed and
     * lowercased, so "Application/Vnd.Android.Package-Archive; x=y" still matches. A null content
     * type leaves mimeType null.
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
