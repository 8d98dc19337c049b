/*
 * Mutable holder for a Service and RoomEventRules, both null initially.
 */
package unnamed;

public final class ServiceHolder2 {
   public Service primary;
   public RoomEventRules secondary;
}
