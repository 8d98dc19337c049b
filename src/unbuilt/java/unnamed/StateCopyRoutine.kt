/*
 * Helpers for chat metadata. One runs a block and marks its result frozen. One runs a block on a
 * fresh, unfrozen copy. One just passes a scope to a block.
 */
package unnamed

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

suspend fun updateAndFreeze(
    state: ChatMetadata,
    block: suspend (ChatMetadata) -> ChatMetadata,
): ChatMetadata {
    val updated = block(state)
    (updated.freezeState.frozen as AtomicBoolean).set(true)
    return updated
}

suspend fun copyState(
    state: ChatMetadata,
    block: suspend (ChatMetadata) -> Unit,
): ChatMetadata {
    // Copying into a new LinkedHashMap keeps entry order and lets the block change the copy's
    // entries separately.
    val copy = ChatMetadata(LinkedHashMap(state.asMap()), false)
    block(copy)
    return copy
}

suspend fun runInScope(
    scope: TaskScope,
    block: suspend (TaskScope) -> Unit,
) {
    block(scope)
}
