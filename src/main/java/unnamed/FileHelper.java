package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

/** File writes of the settings files; each hands on to the Java or Kotlin library. */
public final class FileHelper {
    private FileHelper() {
    }

    /** Writes the text in the charset; the stream stays open. */
    public static void writeText(OutputStream output, String text, Charset charset) throws IOException {
        output.write(text.getBytes(charset));
    }

    /** Copies the file over the target (the rename could not move it). */
    public static void moveFile(File source, File target) {
        FilesKt.copyTo(source, target, true, 8192);
    }
}
