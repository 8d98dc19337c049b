/*
 * A DelayedTask with two kinds, chosen by the constructor. Kind 0 runs a connection-pool cleanup
 * pass for a PlaybackListener. Each pass counts busy and idle connections. It then evicts one idle
 * connection that has been idle for at least keepAliveNanos or, failing that, the longest-idle one
 * when more than five are idle. It returns the wait before the next pass. Kind 1 calls the
 * action's a() and returns -1.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConnectionCleanupTask extends DelayedTask {
    public final byte kind;
    public final Object target;

    public ConnectionCleanupTask(PlaybackListener listener, String name) {
        super(name, true);
        this.kind = 0;
        this.target = listener;
    }

    public ConnectionCleanupTask(String name, yq action) {
        super(name, true);
        this.kind = 1;
        this.target = action;
    }

    // Closes an expired or surplus idle connection and returns the delay until the next run, or -1 when there is nothing left to watch.
    @Override
    public final long nextDelay() {
        long j;
        switch (this.kind) {
            case 0:
                PlaybackListener listener = (PlaybackListener) this.target;
                long now = System.nanoTime();
                ConcurrentLinkedQueue concurrentLinkedQueue = (ConcurrentLinkedQueue) listener.connections;
                PooledConnection oldestConnection = null;
                PooledConnection oldestAvailableConnection = null;
                long oldestCreationTime = Long.MAX_VALUE;
                // Starts at the eviction cutoff: any idle connection whose idleAtNanos is below
                // now - keepAliveNanos + 1 has been idle at least keepAliveNanos.
                long oldestAvailableTime = 1 + now - listener.keepAliveNanos;
                int idleConnectionCount = 0;
                int activeConnectionCount = 0;
                Iterator iterator = concurrentLinkedQueue.iterator();
                while (iterator.hasNext()) {
                    PooledConnection connection = (PooledConnection) iterator.next();
                    connection.getClass();
                    synchronized (connection) {
                        // Each connection is read under its own lock so its calls and idle time
                        // are consistent during the check.
                        if (listener.countActiveCalls(connection, now) > 0) {
                            activeConnectionCount++;
                        } else {
                            long idleAt = connection.idleAtNanos;
                            if (idleAt < oldestAvailableTime) {
                                oldestAvailableTime = idleAt;
                                oldestAvailableConnection = connection;
                            }
                            idleConnectionCount++;
                            // Tracks the longest-idle connection whether or not it has expired,
                            // for the surplus eviction and for the next delay.
                            if (idleAt < oldestCreationTime) {
                                oldestCreationTime = idleAt;
                                oldestConnection = connection;
                            }
                        }
                    }
                }
                PooledConnection connectionToClose;
                if (oldestAvailableConnection != null) {
                    connectionToClose = oldestAvailableConnection;
                } else {
                    // With five or fewer idle and none expired, nothing is closed; -1 here only
                    // marks that there is no candidate.
                    if (idleConnectionCount > 5) {
                        connectionToClose = oldestConnection;
                        oldestAvailableTime = oldestCreationTime;
                    } else {
                        connectionToClose = null;
                        oldestAvailableTime = -1;
                    }
                }
                if (connectionToClose != null) {
                    synchronized (connectionToClose) {
                        j = 0;
                        // A call may have taken the connection, or its idle time changed, since
                        // the scan; it is then kept and 0 asks for an immediate new pass.
                        if (!connectionToClose.calls.isEmpty() || connectionToClose.idleAtNanos != oldestAvailableTime) {
                            return j;
                        }
                        // The connection is flagged against new exchanges and removed from the
                        // pool while its lock is still held, so it cannot be picked up between the
                        // check and the close.
                        connectionToClose.noNewExchanges = true;
                        ((ConcurrentLinkedQueue) listener.connections).remove(connectionToClose);
                    }
                    // The socket is closed outside the lock, and the pass returns 0 so the next
                    // pass runs at once.
                    InternalUtils.closeQuietly(connectionToClose.socket);
                    // An empty pool needs no further cleanup, so queued cleanup work is cancelled.
                    if (((ConcurrentLinkedQueue) listener.connections).isEmpty()) {
                        ((WorkQueue) listener.cleanupQueue).cancelAll();
                    }
                    return j;
                }
                // Example: keep-alive 300s, now 1000s, one connection idle since 900s: it has not
                // expired and is the only idle one, so the next pass runs in 900+300-1000 = 200s.
                // Only busy connections gives the full keep-alive; an empty pool gives -1.
                j = oldestConnection != null ?
                        oldestCreationTime + listener.keepAliveNanos - now
                        : activeConnectionCount > 0 ?
                        listener.keepAliveNanos : -1;
                return j;
            default:
                ((yq) this.target).a();
                return -1L;
        }
    }
}
