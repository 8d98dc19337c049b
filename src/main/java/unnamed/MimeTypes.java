package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What a downloaded file opens as: its MIME type from its name's extension, and the files the chat
 * never opens or downloads (Android packages).
 */
public final class MimeTypes {
    private MimeTypes() {
    }

    public static final Map<String, String> MIME_BY_EXTENSION = new HashMap<>();

    static {
        String[][] known = {
                {"pdf", "application/pdf"}, {"txt", "text/plain"}, {"csv", "text/csv"},
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"webp", "image/webp"}, {"heic", "image/heic"},
                {"mp3", "audio/mpeg"}, {"m4a", "audio/mp4"}, {"ogg", "audio/ogg"}, {"opus", "audio/ogg"}, {"wav", "audio/wav"},
                {"mp4", "video/mp4"}, {"mov", "video/quicktime"}, {"webm", "video/webm"},
                {"zip", "application/zip"}, {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"pkpass", "application/vnd.apple.pkpass"}, {"pkpasses", "application/vnd.apple.pkpasses"},
        };
        for (String[] entry : known) {
            MIME_BY_EXTENSION.put(entry[0], entry[1]);
        }
    }

    /** The lower-case extension after the name's last dot; null when there is none. */
    public static String extensionOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** An Android package, by its name or its type, is never opened or downloaded. */
    public static boolean isBlocked(String fileName, String mimeType) {
        return "apk".equals(extensionOf(fileName)) || "application/vnd.android.package-archive".equals(mimeType);
    }
}
