// Parked part of GroupActionContinuation.kt (src/main/java/unnamed/GroupActionContinuation.kt): the
// database transaction, a copy of androidx.room's startTransactionCoroutine body (the real
// library's TransactionElement, which it builds, is internal to Room), and the message cache's
// load (MessageStore.loadMessages, a member the built media store MediaCache does not have).

suspend fun groupActionCreate(
    scope: CoroutineScope,
    database: Database,
    continuation: CancellableContinuation<Any?>,
    block: suspend CoroutineScope.() -> Any?,
) {
    // run the block on the caller's interceptor, extended by the database's own elements
    val interceptor = scope.coroutineContext[ContinuationInterceptor]!!
    val element = InterceptorElement(interceptor)
    val baseContext = interceptor + element
    val context = baseContext + ThreadBoundElement(baseContext, database.transactionContext)
    // The continuation is resumed with the block's result, produced under the
    // interceptor-plus-transaction context.
    continuation.resume(withContext(context, block))
}

suspend fun groupActionCache(dao: MessageStore, user: Account, id: Long?, callback: (Any?) -> Any?): Any? {
    return dao.loadMessages(user, id, true, callback)
}
