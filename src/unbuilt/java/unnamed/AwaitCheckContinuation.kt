/*
 * Runs block on a connection from carrier, through pendingCheckContinuation.
 */
package unnamed

private suspend fun <R> awaitCheckContinuation(
    carrier: Dispatcher,
    block: (DatabaseSource) -> R,
    once: Boolean,
    optimisticTryAlways: Boolean
): R {
    // A transaction is opened only if optimisticTryAlways is set and carrier is closed or not
    // already in a transaction.
    val inTransaction = (!carrier.isOpen() || !carrier.inTransaction()) && optimisticTryAlways
    return carrier.withConnection(once) {
        pendingCheckContinuation(
            it,
            block,
            carrier,
            inTransaction,
            once
        )
    }
}
