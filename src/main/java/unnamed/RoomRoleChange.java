/*
 * Enumerates three kinds of room role change, with no extra data or behaviour.
 */
package unnamed;

public enum RoomRoleChange {
  OWNER_CHANGED,
  ADMIN_MADE,
  ADMIN_REMOVED;

  private RoomRoleChange() {}
}
