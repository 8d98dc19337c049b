/*
 * Mutable holder of an active flag, a payload and a position, with no behaviour.
 */
package unnamed;

public final class PlaybackSlot {
    public boolean active;
    public NetworkStatusTracker payload;
    public int position;
}
