package unnamed

import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun <R> pendingCheckContinuation(
    repo: Repository,
    block: (DatabaseSource) -> R,
    owner: Dispatcher,
    optimisticTryAlways: Boolean,
    cancellable: Boolean
): R = if (optimisticTryAlways) {
    // A cancellable call opens a deferred transaction, and a non-cancellable one takes the write
    // lock up front with an immediate one.
    val type = if (cancellable) TransactionType.DEFERRED else TransactionType.IMMEDIATE

    // a writing transaction that is not nested waits for the connection waiter first
    if (!cancellable && !repo.hasActiveTransaction()) {
        owner.connectionWaiter().sync()
    }

    val r = repo.transaction(type) {
        block((it as DatabaseSourceHolder).databaseSource)
    }

    if (!cancellable && !repo.hasActiveTransaction()) {
        // once the outermost writing transaction is done, schedule a refresh unless one is pending
        val waiter = owner.connectionWaiter()
        if (!(waiter.state.refresh.pending as AtomicBoolean).get()) {
            waiter.refresher.refreshAsync(waiter.onScheduled, waiter.onCompleted)
        }
    }

    r
} else {
    // Without the flag, the block runs straight on the repository's source, with no transaction,
    // waiter sync or refresh.
    block((repo as DatabaseSourceHolder).databaseSource)
}
