package unnamed

/** What a password change came to: changed, the current password was wrong, or the new one is too short. */
enum class PasswordResult {
    Changed,
    WrongCurrent,
    TooShort,
}
