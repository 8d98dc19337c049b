/*
 * Shares one RandomAccessFile between slices and closes it once no slices are counted. The
 * ReentrantLock guards closed and refCount. The file itself is only touched while holding this
 * object's monitor. slice and size both reject calls once closed is set.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class RefCountedFile implements Closeable {
    public int refCount;
    public final ReentrantLock lock = new ReentrantLock();
    public final RandomAccessFile file;
    public boolean closed;

    public RefCountedFile(RandomAccessFile randomAccessFile) {
        this.file = randomAccessFile;
    }

    public final zz slice(long position) {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            if (closed) {
                throw new IllegalStateException("closed");
            }
            // Counted under the lock, so a slice can't be handed out after close has seen refCount
            // at 0.
            refCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new zz(this, position);
    }

    @Override
    public final void close() {
        try {
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                // A repeated close returns here, so the file is closed at most once by this
                // method.
                if (closed) {
                    return;
                }
                closed = true;
                // With slices outstanding, close only marks the object closed and leaves the file
                // open.
                if (refCount != 0) {
                    return;
                }
            } finally {
                reentrantLock.unlock();
            }
            // The lock is released before closing, and the file I/O runs under the object monitor
            // like size(). A checked exception from close is rethrown undeclared.
            synchronized (this) {
                this.file.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final long size() throws IOException {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            if (closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        long length;
        synchronized (this) {
            length = this.file.length();
        }
        return length;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
