/*
 * A single shared marker object that stands for a finished password change and carries no data.
 */
package unnamed;

/** The password was changed. */
public final class PasswordChanged {
    public static final PasswordChanged INSTANCE = new PasswordChanged();

    private PasswordChanged() {
    }

    @Override
    public final String toString() {
        return "PasswordChanged";
    }
}
