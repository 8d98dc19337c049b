/*
 * Singleton marker for a login refused because the account is deactivated; it prints as its class
 * name.
 */
package unnamed;

/** Login answered 403 M_USER_DEACTIVATED. */
public final class UserDeactivated {
    public static final UserDeactivated INSTANCE = new UserDeactivated();

    private UserDeactivated() {
    }

    @Override
    public final String toString() {
        return "UserDeactivated";
    }
}
