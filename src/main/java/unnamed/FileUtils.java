package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** File helpers of the voice and photo sending; each hands on to the Kotlin library. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the file or the directory with everything in it. */
    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
