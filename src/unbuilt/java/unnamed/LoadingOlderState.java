/*
 * Represents the one loading-older placeholder in the timeline: a shared INSTANCE, the fixed key
 * loading_older, and equality by type alone.
 */
package unnamed;

/**
 * Timeline item shown while older events are loading.
 */
public final class LoadingOlderState implements TimelineItem {

    public static final LoadingOlderState INSTANCE = new LoadingOlderState();

    @Override
    public String key() {
        return "loading_older";
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof LoadingOlderState;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, since every instance equals every
        // other.
        return 625714218;
    }

    @Override
    public String toString() {
        return "LoadingOlder";
    }
}
