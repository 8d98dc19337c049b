/*
 * A stateless marker with one shared INSTANCE; the private constructor keeps it the only instance,
 * so compare it by identity.
 */
package unnamed;

/** Register answered 403 ORG.MILEDEX.ADMIN_CONSOLE_ONLY. */
public final class RegistrationAdminConsoleOnly {
    public static final RegistrationAdminConsoleOnly INSTANCE = new RegistrationAdminConsoleOnly();

    private RegistrationAdminConsoleOnly() {
    }

    @Override
    public final String toString() {
        return "RegistrationAdminConsoleOnly";
    }
}
