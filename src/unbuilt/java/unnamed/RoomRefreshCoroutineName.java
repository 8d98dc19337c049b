/*
 * Implements a context element whose instances all compare equal and share one constant hash code,
 * with toString giving a fixed name. Key is a single shared static RoomEventRules instance.
 */
package unnamed;

public final class RoomRefreshCoroutineName extends CoroutineExceptionHandlerBase {

    public static final RoomEventRules Key = new RoomEventRules((byte) 25);


    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof RoomRefreshCoroutineName);
    }

    @Override
    public final int hashCode() {
        return 1115242006;
    }

    @Override
    public final String toString() {
        return "CoroutineName(Room Invalidation Tracker Refresh)";
    }

    public RoomRefreshCoroutineName(CoroutineContextKey coroutineContextKey) {
        super(coroutineContextKey);
    }
}
