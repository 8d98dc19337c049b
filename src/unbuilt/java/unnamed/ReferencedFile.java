/*
 * Wraps a RandomAccessFile with a closed flag and a count of cursors handed out, both guarded by
 * lock. Direct reads of the file happen under this object's monitor. close only closes the file
 * when openCount is zero at that moment; otherwise it marks the wrapper closed and returns with
 * the file still open.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class ReferencedFile implements Closeable {
    public final RandomAccessFile file;
    public boolean closed;
    public final ReentrantLock lock = new ReentrantLock();
    public int openCount;

    public ReferencedFile(RandomAccessFile file) {
        this.file = file;
    }

    public final FileCursor newCursor(long position) {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }

            // The count is raised before the lock is released, so a close racing with this call
            // sees a nonzero openCount and leaves the file open for the new cursor.
            ++this.openCount;
        } finally {
            lock.unlock();
        }

        return new FileCursor(this, position);
    }

    @Override
    public final void close() {
        try {
            ReentrantLock lock = this.lock;
            lock.lock();

            try {
                // A second close returns without doing anything.
                if (this.closed) {
                    return;
                }

                this.closed = true;
                if (this.openCount != 0) {
                    return;
                }
            } finally {
                lock.unlock();
            }

            // The file is closed outside the lock but under the monitor, so it cannot happen in
            // the middle of a length call made by size.
            synchronized (this) {
                this.file.close();
            }
        } catch (Throwable thrown) {
            // Rethrows an IOException from close without wrapping it or declaring it.
            throw sneakyThrow(thrown);
        }
    }

    public final long size() throws IOException {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            lock.unlock();
        }

        // The closed check and the length read happen under different guards; length runs under
        // the monitor used by close.
        synchronized (this) {
            return this.file.length();
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
