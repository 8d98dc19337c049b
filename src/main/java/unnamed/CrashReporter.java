/*
 * Formats plain-text problem reports and holds the places they are kept: the cache directory and
 * an AtomicFile for last-crash.txt in the files directory. buildReport writes a header with the
 * current UTC instant, a fixed app version, the Android release and the device model. It then adds
 * either a no-error line or the throwable's cause chain, with one "at Class.method:line" entry per
 * frame.
 */
package unnamed;

import android.os.Build;
import android.util.AtomicFile;

import java.io.File;
import java.time.Instant;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class CrashReporter {
    public final File reportDir;
    public final AtomicFile crashFile;

    public CrashReporter(File filesDir, File cacheDir) {
        reportDir = cacheDir;
        crashFile = new AtomicFile(new File(filesDir, "last-crash.txt"));
    }

    public static String buildReport(Throwable throwable) {
        String androidVersion = Build.VERSION.RELEASE;
        String phoneModel = Build.MODEL;
        Instant now = Instant.now();
        StringBuilder report = new StringBuilder();
        report.append("MileDex problem report\n");
        report.append("Time (UTC): ").append(now).append('\n');
        report.append("App version: 1.0\n");
        report.append("Android version: ").append(androidVersion).append('\n');
        report.append("Phone model: ").append(phoneModel).append("\n\n");

        if (throwable == null) {
            report.append("No error was recorded.\n");
            return report.toString();
        }

        report.append("Stack trace:\n");
        // walks the cause chain, visiting each throwable only once
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Throwable entry = throwable; entry != null && seen.add(entry); entry = entry.getCause()) {
            if (entry != throwable) {
                report.append("Caused by: ");
            }
            report.append(entry.getClass().getName()).append('\n');
            for (StackTraceElement element : entry.getStackTrace()) {
                report.append("    at ").append(element.getClassName()).append('.').append(element.getMethodName());
                // A negative line number means none is available, for example a native frame, so
                // such frames print without the colon suffix.
                if (element.getLineNumber() >= 0) {
                    report.append(':').append(element.getLineNumber());
                }
                report.append('\n');
            }
        }

        return report.toString();
    }
}
