/*
 * Singleton UsernameCheck answer for a free username; with one instance, identity equality is
 * enough.
 */
package unnamed;

/** The username is free. */
public final class UsernameAvailable implements UsernameCheck {
    public static final UsernameAvailable INSTANCE = new UsernameAvailable();

    private UsernameAvailable() {
    }

    @Override
    public final String toString() {
        return "UsernameAvailable";
    }
}
