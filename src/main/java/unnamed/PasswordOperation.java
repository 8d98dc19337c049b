package unnamed;

/**
 * The account operation in progress, held in Session.passwordOperation while it runs.
 */
public enum PasswordOperation {
    CHANGE_PASSWORD
}
