package unnamed;

/** The server refused the current or the new password. */
public final class PasswordRejected {
    public static final PasswordRejected INSTANCE = new PasswordRejected();

    private PasswordRejected() {
    }

    @Override
    public final String toString() {
        return "PasswordRejected";
    }
}
