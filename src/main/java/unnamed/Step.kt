package unnamed

/** The steps of CreateAccountActivity, in the order they are shown; saved by ordinal. */
enum class Step {
    INVITE_CODE,
    NAME_AND_USERNAME,
    PASSWORD,
}
