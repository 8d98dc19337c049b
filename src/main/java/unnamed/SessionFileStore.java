/*
 * Locates and writes session data files. The File constructor places session.json and
 * ended_session.json inside the given directory. The Context constructor instead stores the app's
 * files directory and cache directory themselves in the same two fields. writeFileAtomically is
 * static and independent of both constructors: it writes UTF-8 text to a sibling temporary file,
 * restricts that file's permissions where possible and then moves it over the target.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

public final class SessionFileStore {
    public final File sessionFile;
    public final File endedSessionFile;

    public SessionFileStore(File file) {
        this.sessionFile = new File(file, "session.json");
        this.endedSessionFile = new File(file, "ended_session.json");
    }

    // Writes to a temporary file first and moves it into place; copies instead when the rename fails.
    public static void writeFileAtomically(File file, String str) {
        try {
            // The result of mkdirs is ignored. If the parent still does not exist, opening the
            // stream below fails.
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            // The temporary file sits in the target's own directory and takes its name with ".tmp"
            // appended, e.g. session.json.tmp.
            File file2 = new File(file.getParentFile(), file.getName() + ".tmp");
            Charset charset = StandardCharsets.UTF_8;
            charset.getClass();
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                fileOutputStream.write(str.getBytes(charset));
            } catch (Throwable e) {
                // The stream is closed with the write failure attached as the cause, and the
                // original throwable is then rethrown.
                CloseUtils.closeWithCause(fileOutputStream, e);
                throw e;
            }
            fileOutputStream.close();
            try {
                // Owner read and write only, set before the rename so the moved file already
                // carries it. File systems without POSIX attributes, or a refused permission
                // change, are silently skipped.
                Files.setPosixFilePermissions(file2.toPath(), PosixFilePermissions.fromString("rw-------"));
            } catch (UnsupportedOperationException | SecurityException unused) {
            }
            if (file2.renameTo(file)) {
                return;
            }
            // If the rename fails, the temporary file's text is read back and written over the
            // target in place, and the temporary file is then deleted.
            Charset charset2 = StandardCharsets.UTF_8;
            String readText = new String(Files.readAllBytes(file2.toPath()), charset2);
            charset2.getClass();
            FileOutputStream fileOutputStream2 = new FileOutputStream(file);
            try {
                fileOutputStream2.write(readText.getBytes(charset2));
            } catch (Throwable e) {
                CloseUtils.closeWithCause(fileOutputStream2, e);
                throw e;
            }
            fileOutputStream2.close();
            file2.delete();
        } catch (Throwable t) {
            // Every throwable, including checked IOException, leaves the method unchanged through
            // sneakyThrow, so no throws clause is needed.
            throw sneakyThrow(t);
        }
    }

    public SessionFileStore(Context context) {
        File filesDir = context.getFilesDir();
        filesDir.getClass();
        this.sessionFile = filesDir;
        File cacheDir = context.getCacheDir();
        cacheDir.getClass();
        this.endedSessionFile = cacheDir;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
