/*
 * Works out an audio file's MIME type from its leading bytes. detectMimeType reads up to 64 bytes
 * and trims the buffer to the count actually read. It then tests a fixed sequence of byte
 * signatures and returns the first audio MIME string that matches, or null when none does. The
 * order of tests matters, because the final checks look at only one or two bytes and would
 * otherwise claim files that an earlier, longer signature identifies. Any exception, checked or
 * not, reaches the caller unwrapped through rethrow.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Set;

public abstract class AudioMimeDetector {
    /**
     * Brand values read from bytes 8 to 11; a ftyp-marked header whose brand is in this set is not
     * reported as audio/mp4 and falls through to the remaining checks.
     */
    public static final Set MP4_BRANDS = MediaRegistry.setOf(new String[]{"avif", "avis", "heic", "heix", "hevc", "hevx", "mif1", "msf1"});

    public static String detectMimeType(File file) {
        try {
            // Directories, missing files and zero-length files return null without the file being
            // opened.
            if (file.isFile() && file.length() > 0) {
                // Caps the read at 64 bytes; a 10-byte file gets a 10-byte buffer.
                int headerSize = (int) Math.min(64L, file.length());
                byte[] header = new byte[headerSize];
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                int read;
                try {
                    // If the read throws, the inner finally passes raf and the error to
                    // closeFinally before the error propagates; on success raf is closed by the
                    // plain close call after this block.
                    read = raf.read(header);
                } catch (Throwable thrown) {
                    try {
                        throw thrown;
                    } finally {
                        CloseUtils.closeFinally(raf, thrown);
                    }
                }
                raf.close();
                if (read <= 0) {
                    return null;
                }
                // A short read would leave trailing zero bytes, so the buffer is cut to the bytes
                // read; reading 7 of 12 bytes gives a 7-byte header, which skips every 12-byte
                // check.
                if (read != headerSize) {
                    header = Arrays.copyOf(header, read);
                }
                // Headers shorter than three bytes match nothing and end at the final null.
                if (header.length >= 3) {
                    if (header.length >= 4
                            && header[0] == 79
                            && header[1] == 103
                            && header[2] == 103
                            && header[3] == 83) {
                        return "audio/ogg";
                    }
                    // The marker sits at bytes 4 to 7 and the brand at bytes 8 to 11, so at least
                    // 12 bytes are required.
                    if (header.length >= 12
                            && header[4] == 102
                            && header[5] == 116
                            && header[6] == 121
                            && header[7] == 112) {
                        String brand = new String(header, 8, 4, TextEncodings.brandCharset);
                        if (!MP4_BRANDS.contains(brand)) {
                            return "audio/mp4";
                        }
                    }
                    if (header.length >= 4
                            && header[0] == 102
                            && header[1] == 76
                            && header[2] == 97
                            && header[3] == 67) {
                        return "audio/flac";
                    }
                    // One signature is at the start and a second at bytes 8 to 11, so 12 bytes are
                    // needed.
                    if (header.length >= 12
                            && header[0] == 82
                            && header[1] == 73
                            && header[2] == 70
                            && header[3] == 70
                            && header[8] == 87
                            && header[9] == 65
                            && header[10] == 86
                            && header[11] == 69) {
                        return "audio/wav";
                    }
                    if (header.length >= 5
                            && header[0] == 35
                            && header[1] == 33
                            && header[2] == 65
                            && header[3] == 77
                            && header[4] == 82) {
                        return "audio/amr";
                    }
                    if (header.length >= 4
                            && (header[0] & 0xFF) == 0x1A
                            && (header[1] & 0xFF) == 0x45
                            && (header[2] & 0xFF) == 0xDF
                            && (header[3] & 0xFF) == 0xA3) {
                        return "audio/webm";
                    }
                    // Needs no length check, since the enclosing test already guarantees at least
                    // three bytes.
                    if (header[0] == 73
                            && header[1] == 68
                            && header[2] == 51) {
                        return "audio/mpeg";
                    }
                    // The remaining tests are frame-header checks that require 0xFF as the first
                    // byte.
                    if ((header[0] & 0xFF) != 0xFF) {
                        return null;
                    }
                    // The mask keeps the top four bits and bits 1 to 2 of the second byte. For
                    // example, 0xF1 & 0xF6 = 0xF0 gives audio/aac, while 0xFB & 0xF6 = 0xF2 falls
                    // through to the next test.
                    if ((header[1] & 0xF6) == 0xF0) {
                        return "audio/aac";
                    }
                    // Requires the top three bits to be set and bits 1 to 2 not both zero. For
                    // example, 0xFB passes, but 0xE0 gives 0 on the second mask and ends in null.
                    if ((header[1] & 0xE0) == 0xE0 && (header[1] & 0x06) != 0) {
                        return "audio/mpeg";
                    }
                }
                return null;
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
