package unnamed;

/**
 * What Session.register answered when the server was reached: Registered, InvalidInviteCode,
 * RegistrationUsernameTaken (with a free name to suggest, or null) or RegistrationFailed.
 */
public interface RegistrationResult {
}
