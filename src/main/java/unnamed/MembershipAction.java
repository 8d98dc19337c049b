/*
 * Three member actions: grant admin, revoke admin, or remove from the group.
 */
package unnamed;

public enum MembershipAction {
    MAKE_ADMIN,
    REMOVE_ADMIN,
    REMOVE_FROM_GROUP;

    MembershipAction() {
    }
}
