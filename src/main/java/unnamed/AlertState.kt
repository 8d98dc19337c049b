package unnamed

/** The banner LogInActivity shows above the form. */
enum class AlertState {
    NONE,
    WRONG_CREDENTIALS,
    ACCOUNT_CLOSED,
    TOO_MANY_TRIES,
    NO_INTERNET,
    GENERIC,
}
