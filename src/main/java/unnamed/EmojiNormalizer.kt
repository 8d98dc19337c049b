package unnamed

/** Reaction keys compared without the emoji presentation selector (U+FE0F). */
object EmojiNormalizer {
    /** The keys offered in the message sheet's reaction row. */
    val knownEmoji: List<String> = listOf("👍", "❤️", "😂", "😮", "😢", "🙏")

    /** The key without U+FE0F and surrounding blanks; "" when nothing else is left. */
    fun normalize(key: String): String = key.replace("\ufe0f", "").trim()

    /** The message sheet's reaction row keys (knownEmoji). */
    @JvmField
    val KEY: List<String> = knownEmoji

    /** The key as the reaction row and the sheet compare it (normalize). */
    @JvmStatic
    fun normalizeKey(key: String): String = normalize(key)
}
