/*
 * Holds one sync result in a single immutable object: a header, the list of events, the context,
 * and the nextBatch token that identifies the next batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SyncSnapshot {
    public static final int DEFAULT_FLAGS;
    public final SyncHeader header;
    public final List events;
    public final SyncContext context;
    public final String nextBatch;

    static {
        DEFAULT_FLAGS = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public SyncSnapshot(SyncHeader syncHeader, List events, SyncContext context, String nextBatch) {
        this.header = syncHeader;
        this.events = events;
        this.context = context;
        this.nextBatch = nextBatch;
    }
}
