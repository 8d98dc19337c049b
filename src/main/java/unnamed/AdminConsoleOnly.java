/*
 * Shared marker for one login refusal; equals is not overridden, so matching goes by identity with
 * INSTANCE.
 */
package unnamed;

/** Login answered 403 ORG.MILEDEX.ADMIN_CONSOLE_ONLY. */
public final class AdminConsoleOnly {
    public static final AdminConsoleOnly INSTANCE = new AdminConsoleOnly();

    private AdminConsoleOnly() {
    }

    @Override
    public final String toString() {
        return "AdminConsoleOnly";
    }
}
