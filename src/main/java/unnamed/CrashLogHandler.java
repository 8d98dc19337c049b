/*
 * Writes each uncaught exception to a crash file and then hands it to whichever handler was
 * installed before this one. The report text comes from CrashReporter.buildReport and is written
 * as UTF-8 through the crash file's startWrite, finishWrite and failWrite calls. Any error while
 * recording is swallowed, so a failed write never stops the earlier handler from seeing the
 * original throwable.
 */
package unnamed;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    public final CrashReporter crashLog;
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashLogHandler(CrashReporter crashReporter, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.crashLog = crashReporter;
        this.previousHandler = uncaughtExceptionHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        CrashReporter crashLog = this.crashLog;
        try {
            // Locking on the reporter makes threads that crash at the same moment write their
            // reports one after another instead of interleaving.
            synchronized (crashLog) {
                byte[] bytes = CrashReporter.buildReport(throwable).getBytes(StandardCharsets.UTF_8);
                FileOutputStream stream = crashLog.crashFile.startWrite();
                try {
                    stream.write(bytes);
                    crashLog.crashFile.finishWrite(stream);
                } catch (Throwable writeError) {
                    // A write that throws is ended with failWrite rather than finishWrite; the
                    // rethrow then lands in the outer catch and is dropped.
                    crashLog.crashFile.failWrite(stream);
                    throw writeError;
                }
            }
        } catch (Throwable ignored) {
        }
        // The chained handler runs outside the try, after the lock is released, and is skipped
        // when no handler was installed before.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
