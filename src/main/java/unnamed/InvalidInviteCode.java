package unnamed;

/** The server refused the invite code (registration token) at register time. */
public final class InvalidInviteCode implements RegistrationResult {
    public static final InvalidInviteCode INSTANCE = new InvalidInviteCode();

    private InvalidInviteCode() {
    }

    @Override
    public final String toString() {
        return "InvalidInviteCode";
    }
}
