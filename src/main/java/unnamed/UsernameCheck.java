package unnamed;

/**
 * What Session.checkUsernameAvailability answered: UsernameAvailable, UsernameTaken (with a free
 * name to suggest, or null) or UsernameTooShort (not a valid username).
 */
public interface UsernameCheck {
}
