package unnamed;

/** What the server asks before it registers an account: a user-interactive auth session (UiaaChallenge). */
public interface AuthChallenge {
}
