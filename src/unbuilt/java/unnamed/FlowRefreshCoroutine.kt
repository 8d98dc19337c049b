/*
 * Runs a refresh block, built from the handler, the operation and the initial and force flags, in
 * the given coroutine context and returns its result.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class FlowRefreshCoroutine(
    private val context: CoroutineContext,
    private val operation: DbOperation,
    private val initial: Boolean,
    private val force: Boolean,
    private val handler: RefreshHandler
) {
    suspend operator fun invoke(): Any? {
        val aVar = FlowRefreshBlock(null, handler, operation, initial, force)
        return withContext(context, aVar)
    }
}
