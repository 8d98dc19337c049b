package unnamed

/**
 * The username field's error on CreateAccountActivity: outside 3 to 32 characters, taken with a
 * free name to suggest, or taken with none; saved by ordinal.
 */
enum class UsernameError {
    NONE,
    SHORT,
    TAKEN_SUGGESTION,
    TAKEN_PLAIN,
}
