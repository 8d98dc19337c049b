/*
 * Branch 0 collects networkType; any other branch collects the mapped sessionFlow, skipping
 * repeats.
 */
package unnamed

import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun AppState.resumeSuspendLambda(branch: Int) {
    if (branch == 0) {
        networkType.collect(StateObserver(this, 0))
    } else {
        MappedFlow(sessionFlow, 5).distinctUntilChanged().collect(StateObserver(this, 1))
    }
}
