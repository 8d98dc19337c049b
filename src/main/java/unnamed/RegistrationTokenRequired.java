package unnamed;

/**
 * The server answered register with a 401 whose flows need m.login.registration_token; the second
 * attempt sends this session back.
 */
public final class RegistrationTokenRequired {
    public final String session;

    public RegistrationTokenRequired(String session) {
        this.session = session;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof RegistrationTokenRequired && this.session.equals(((RegistrationTokenRequired) other).session));
    }

    @Override
    public final int hashCode() {
        return this.session.hashCode();
    }

    @Override
    public final String toString() {
        return "RegistrationTokenRequired(session=" + this.session + ")";
    }
}
