/*
 * A state holder that collectors observe, with conflated updates. Null is stored as a marker, and
 * each update takes a lock to set the value. The updater then wakes or flags every collector slot
 * outside the lock. Each collector emits the value when it differs from the last one it sent, then
 * parks in its slot until the next update.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

class ObservableState(
    initialState: Any?,
) :
    SharedStateBase(),
    MutableObservable,
    Observable,
    Collector
{
    // Null is kept as NullSymbol.NULL, so a null expectedState in updateState can mean "no
    // expectation" and never a null value.
    @Volatile
    private var _state: Any? = initialState ?: NullSymbol.NULL

    // odd while collectors are being notified of an update
    var updateCount: Int = 0

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: Collector): Nothing {
        val slot = allocateSlot() as StateCollectorSlot
        try {
            val collectorJob = coroutineContext[Job]
            var oldState: Any? = null
            while (true) {
                val newState = _state
                if (collectorJob != null && !collectorJob.isActive) {
                    throw collectorJob.getCancellationException()
                }
                // On the first pass oldState is null, so the current value is always emitted once.
                // After that, values equal to the last one emitted are skipped.
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NullSymbol.NULL) null else newState)
                    oldState = newState
                }
                // suspend until an update is published, unless one is already pending
                val previous = slot.state.getAndSet(SlotStates.NONE)!!
                // A slot's state is NONE, PENDING, or a parked continuation. PENDING means an
                // update came in since the last check, so the loop reads the state again without
                // suspending.
                if (previous !== SlotStates.PENDING) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot.state.compareAndSet(SlotStates.NONE, cont)) {
                            cont.resume(Unit)
                        }
                    }
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    override suspend fun emit(value: Any?) {
        setValue(value)
    }

    override fun createSlot(): CollectorSlot {
        return StateCollectorSlot()
    }

    @Suppress("UNCHECKED_CAST")
    override fun createSlotArray(): Array<CollectorSlot?> {
        return arrayOfNulls<StateCollectorSlot>(2) as Array<CollectorSlot?>
    }

    // Null arguments become the marker, so compareAndSet(null, x) only succeeds when the stored
    // value is null. It is not an unconditional set.
    fun compareAndSet(expect: Any?, update: Any?): Boolean {
        val nullMarker = NullSymbol.NULL
        return updateState(
            expect ?: nullMarker,
            update ?: nullMarker
        )
    }

    fun getValue(): Any? {
        val nullMarker = NullSymbol.NULL
        val state = _state
        return if (state === nullMarker) null else state
    }

    // A null expectedState makes the update unconditional.
    fun setValue(value: Any?) {
        updateState(
            null,
            value ?: NullSymbol.NULL
        )
    }

    // updateCount is odd while a caller notifies slots. A concurrent update adds 2 and returns,
    // and the notifier repeats its pass until the count is unchanged. For example, 4 goes to 5, a
    // second update makes it 7, the notifier sees 7 ≠ 5, scans again with 7, and then sets 8.
    fun updateState(expectedState: Any?, newState: Any?): Boolean {
        var curSequence: Int
        var curSlots: Array<CollectorSlot?>?
        synchronized(this) {
            val oldState = _state
            if (expectedState != null && oldState != expectedState) {
                return false
            }
            // Setting a value equal to the current one returns true without notifying anyone.
            if (oldState == newState) {
                return true
            }
            _state = newState
            curSequence = updateCount
            if (curSequence and 1 == 0) {
                curSequence++
                updateCount = curSequence
                curSlots = slots
            } else {
                // another call is notifying collectors; it will pick this update up
                updateCount = curSequence + 2
                return true
            }
        }
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val stateSlots = curSlots as Array<StateCollectorSlot?>?
            if (stateSlots != null) {
                for (slot in stateSlots) {
                    if (slot == null) {
                        continue
                    }
                    val ref = slot.state
                    while (true) {
                        val current = ref.get() ?: break
                        if (current === SlotStates.PENDING) {
                            break
                        }
                        if (current === SlotStates.NONE) {
                            // A NONE slot is marked PENDING, so its collector's next getAndSet
                            // sees the update without suspending.
                            if (ref.compareAndSet(current, SlotStates.PENDING)) {
                                break
                            }
                        } else if (ref.compareAndSet(current, SlotStates.NONE)) {
                            @Suppress("UNCHECKED_CAST")
                            (current as CancellableContinuation<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            synchronized(this) {
                if (updateCount == curSequence) {
                    updateCount = curSequence + 1
                    return true
                }
                curSlots = slots
                curSequence = updateCount
            }
        }
    }
}
