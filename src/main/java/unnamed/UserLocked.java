/*
 * Singleton marker for a login refused because the account is locked; it prints by name.
 */
package unnamed;

/** Login answered 401 M_USER_LOCKED. */
public final class UserLocked {
    public static final UserLocked INSTANCE = new UserLocked();

    private UserLocked() {
    }

    @Override
    public final String toString() {
        return "UserLocked";
    }
}
