/*
 * Stateless singleton timeline row for the loading placeholder: all instances are equal, share one
 * fixed hash code and report a constant key.
 */
package unnamed;

public final class LoadingOlder implements TimelineItemBase {
    public static final LoadingOlder INSTANCE = new LoadingOlder();
    @Override
    public final String getKey() {
        return "loading_older";
    }
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoadingOlder)) return false;
        return true;
    }
    @Override public final int hashCode() {
        return 625714218;
    }
    @Override public final String toString() {
        return "LoadingOlder";
    }
}
