/*
 * Under the controller's mutex, replaces a cached room's text with chatId and optionally its name,
 * saves the copy and returns it, or returns null when the room is not cached.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

suspend fun forwardMessage(
    repository: ChatSyncController,
    message: ChatSession,
    chatId: String?,
    newName: String?,
    keepName: Boolean
): ChatSession? {
    repository.mutex.withLock {
        val message = repository.findCachedRoom(message) ?: return null

        // A blank value is treated as absent.
        val text = if (chatId.isNullOrBlank()) null else chatId
        val updated = message.copy(
            text = text ?: "",
            name = newName ?: message.name,
            previousText = if (!keepName && message.text != text) message.text else null
        )
        repository.saveRoom(updated)
        return updated
    }
}
