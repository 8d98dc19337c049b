package unnamed;

/** Whether an account is signed in; MainActivity routes on these, in this order. */
public enum AccountStatus {
    SIGNED_OUT,
    ACTIVE,
    SESSION_ENDED
}
