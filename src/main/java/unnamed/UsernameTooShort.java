package unnamed;

/** The username is not a valid one (3 to 32 of a-z, 0-9, '.', '_', '-'). */
public final class UsernameTooShort implements UsernameCheck {
    public static final UsernameTooShort INSTANCE = new UsernameTooShort();

    private UsernameTooShort() {
    }

    @Override
    public final String toString() {
        return "UsernameTooShort";
    }
}
