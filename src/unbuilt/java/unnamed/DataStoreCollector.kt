/*
 * Unwraps each upstream value before passing it to the delegate. In mode 0 the value is a
 * DataState: a data state forwards its value, a read failure rethrows its exception, and a final
 * or uninitialized state raises an error.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class DataStoreCollector(
    private val delegate: FlowCollector<Any?>,
    private val mode: Byte,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode.toInt()) {
            0 -> {
                when (val state = value as DataState) {
                    is ReadFailureState -> throw state.readException
                    is DataValueState -> this.delegate.emit(state.value)
                    is FinalState, is UninitializedState ->
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            else -> {
                // Any other mode expects a FlagUpdate; any other type fails this cast with
                // ClassCastException.
                value as FlagUpdate
                this.delegate.emit(value.value)
            }
        }
    }
}
