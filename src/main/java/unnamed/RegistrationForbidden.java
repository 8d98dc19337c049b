package unnamed;

/** Register answered 401 M_FORBIDDEN (the invite code was refused). */
public final class RegistrationForbidden {
    public static final RegistrationForbidden INSTANCE = new RegistrationForbidden();

    private RegistrationForbidden() {
    }

    @Override
    public final String toString() {
        return "RegistrationForbidden";
    }
}
