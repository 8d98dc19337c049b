package unnamed;

/** Login answered 403 M_FORBIDDEN (wrong user or password). */
public final class LoginForbidden {
    public static final LoginForbidden INSTANCE = new LoginForbidden();

    private LoginForbidden() {
    }

    @Override
    public final String toString() {
        return "LoginForbidden";
    }
}
