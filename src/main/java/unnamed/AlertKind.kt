package unnamed

/** The banner CreateAccountActivity shows above the form; saved by ordinal. */
enum class AlertKind {
    NONE,
    NO_INTERNET,
    TOO_MANY_TRIES,
    GENERIC,
}
