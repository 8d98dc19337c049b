/*
 * Syncs an account's chats into a message store and then signals the repository's refresh events;
 * also passes a keyed block to a task runner.
 */
package unnamed

object ChatSyncContinuation {
    suspend fun syncState(repository: ChatRepository, account: Account, store: MessageStore) {
        repository.syncChats(account, store)
        val events = repository.refreshEvents
        // tryEmit does not suspend, and its Boolean result is ignored.
        events.tryEmit(Unit)
    }

    suspend fun invokeNested(runner: TaskRunner, key: TaskKey, block: suspend (Any?) -> Any?): Any? {
        return runner.runTask(key, block)
    }
}
