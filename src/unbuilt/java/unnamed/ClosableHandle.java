/*
 * Wraps a resource so it is closed under a per-handle lock, with behavior chosen by the kind that
 * the constructor sets. Kind 1 closes the BufferedByteSource in resource. Kind 0 closes resource
 * if one has been assigned, then the RawResource in target. Checked exceptions from these close
 * calls are dropped, while runtime exceptions propagate.
 */
package unnamed;

import java.io.Closeable;

public final class ClosableHandle implements AutoCloseable {

    public final byte kind; /* 0 = wraps a RawResource, 1 = wraps a BufferedByteSource */

    public final SourceInfo owner;

    public final Object target;
    public boolean closed;
    public final Object lock;

    public BufferedByteSource resource;

    /**
     * resource must be non-null, since the kind 1 branch of close calls it without a check.
     */
    public ClosableHandle(BufferedByteSource resource, SourceInfo owner, Errors target) {
        this.kind = 1;
        this.owner = owner;
        this.target = target;
        this.lock = new Object();
        this.resource = resource;
    }

    /**
     * resource stays null here unless it is assigned later through the public field.
     */
    public ClosableHandle(RawResource closeable, SourceInfo owner) {
        this.kind = 0;
        this.target = closeable;
        this.owner = owner;
        this.lock = new Object();
    }

    /* Marks the handle closed and closes the resource; only runtime exceptions propagate */
    @Override
    public void close() {
        switch (kind) {
            case 0:
                Object lock = this.lock;
                synchronized (lock) {
                    // closed is set before any close call, so it reads true even when one of them
                    // throws.
                    this.closed = true;
                    ClosableSource d = (ClosableSource) this.resource;
                    if (d != null) {
                        try {
                            d.close();
                        } catch (RuntimeException e) {
                            // Rethrowing here leaves target unclosed.
                            throw e;
                        } catch (Exception e) {
                        }
                    }
                    // The wrapped raw resource is closed as well.
                    if (this.target != null) {
                        try {
                            ((AutoCloseable) this.target).close();
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                        }
                    }
                }
                return;
            // Any kind other than 0, including 1, takes this branch.
            default:
                Object lock2 = this.lock;
                synchronized (lock2) {
                    this.closed = true;
                    Closeable resource = this.resource;
                    try {
                        resource.close();
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                    }
                }
                return;
        }
    }
}
