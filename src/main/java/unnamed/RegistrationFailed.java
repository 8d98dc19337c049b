package unnamed;

/** Register was refused for another reason (input that does not pass the local checks, or registration kept to the admin console). */
public final class RegistrationFailed implements RegistrationResult {
    public static final RegistrationFailed INSTANCE = new RegistrationFailed();

    private RegistrationFailed() {
    }

    @Override
    public final String toString() {
        return "RegistrationFailed";
    }
}
