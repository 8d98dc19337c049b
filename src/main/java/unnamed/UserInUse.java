/*
 * Singleton marker for a registration refused because the username is taken.
 */
package unnamed;

/** Register answered 400 M_USER_IN_USE. */
public final class UserInUse {
    public static final UserInUse INSTANCE = new UserInUse();

    private UserInUse() {
    }

    @Override
    public final String toString() {
        return "UserInUse";
    }
}
