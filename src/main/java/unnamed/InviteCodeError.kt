package unnamed

/** The invite code field's error: none, left blank, or refused by the server; saved by ordinal. */
enum class InviteCodeError {
    NONE,
    EMPTY,
    WRONG,
}
