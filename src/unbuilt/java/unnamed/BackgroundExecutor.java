/*
 * Holds a fixed pool of four worker threads created by BackgroundThreadFactory, along with a
 * shared Object field named lock.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor extends CursorColumns {

    public final ExecutorService executor;

    public final Object lock = new Object();

    public BackgroundExecutor() {
        this.executor = Executors.newFixedThreadPool(
                4,
                new BackgroundThreadFactory());
    }
}
