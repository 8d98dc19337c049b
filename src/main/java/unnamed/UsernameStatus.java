package unnamed;

/** Answer of GET /register/available: free, taken (M_USER_IN_USE) or not a valid name. */
public enum UsernameStatus {
    Available,
    Taken,
    Invalid
}
