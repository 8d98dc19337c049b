/*
 * Implements a suspending six-argument room action, where variant chooses the work. Variant 0
 * delegates to updateRoomFlag, and any other value sets the room's m.room.history_visibility
 * state. invoke builds a fresh instance holding the five arguments and runs it. invokeSuspend
 * reads the fields, clears them and sets started before the work begins.
 */
package unnamed

final class RoomHistoryVisibilityUpdate(val roomId: String, val enabled: Boolean, completion: RequestContinuation?, val variant: Byte) : SuspendLambda(6, completion), Function6 {
    var started: Boolean
    var store: RoomStore?
    var account: Account?
    var callback: JoinCallback?
    var dao: RoomDao?
    var detail: NestedDetail?

    init {
        started = false
        store = null
        account = null
        callback = null
        dao = null
        detail = null
    }

    override fun invoke(
        store: RoomStore?,
        account: Account?,
        callback: JoinCallback?,
        dao: RoomDao?,
        detail: NestedDetail?,
        completion: RequestContinuation?
    ): Any? {
        val update: RoomHistoryVisibilityUpdate
        when (variant) {
            0.toByte() -> {
                update = RoomHistoryVisibilityUpdate(roomId, enabled, completion, 0)
                update.store = store
                update.account = account
                update.callback = callback
                update.dao = dao
                update.detail = detail
                // Both branches differ only in the variant passed on, which decides the path that
                // invokeSuspend takes.
                return update.invokeSuspend(Unit)
            }
            else -> {
                update = RoomHistoryVisibilityUpdate(roomId, enabled, completion, 1)
                update.store = store
                update.account = account
                update.callback = callback
                update.dao = dao
                update.detail = detail
                return update.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (variant == 0.toByte()) {
            val store: RoomStore?
            val account: Account?
            val callback: JoinCallback?
            val dao: RoomDao?
            val detail: NestedDetail?
            val started: Boolean
            var outcome: Any?

            store = this.store
            account = this.account
            callback = this.callback
            dao = this.dao
            detail = this.detail
            CoroutineCaps.throwOnFailure(result)
            started = this.started
            // A resume after a suspension finds started true and returns the value it was resumed
            // with as the outcome.
            if (started) return result
            // The fields are cleared before the call, so the instance keeps no references to its
            // arguments while it is suspended.
            this.store = null
            this.account = null
            this.callback = null
            this.dao = null
            this.detail = null
            this.started = true
            outcome = store!!.updateRoomFlag(account, roomId, enabled, callback, dao, detail, this)
            if (outcome === CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
            return outcome
        }
        val store: RoomStore?
        val account: Account?
        val callback: JoinCallback?
        val dao: RoomDao?
        val detail: NestedDetail?
        val started: Boolean
        var outcome: Any?

        store = this.store
        account = this.account
        callback = this.callback
        dao = this.dao
        detail = this.detail
        CoroutineCaps.throwOnFailure(result)
        started = this.started
        if (started) return result
        this.store = null
        this.account = null
        this.callback = null
        this.dao = null
        this.detail = null
        this.started = true
        // roomNotFound is returned both when the room is unknown and when it has no
        // history_visibility state event.
        val notFound = RoomStore.roomNotFound
        val rooms = store!!.rooms
        val room = rooms.find(roomId)
        if (room != null) {
            // account must not be null once the room is found.
            val event = ChatEvent(room, account!!.userId)
            if (event.hasState("m.room.history_visibility")) {
                val shared = event.historyShared
                // No event is sent when the visibility already matches the request. In that case
                // enabled true with shared history, or false without it, gives Success(Unit).
                if (enabled == shared) {
                    outcome = Success(Unit)
                } else {
                    // When enabled is true, history_visibility "shared" is sent; when it is false,
                    // "joined" is sent.
                    val visibility = if (enabled) "shared" else "joined"
                    val content = RoomStore.jsonObject("history_visibility", visibility)
                    val onSent = LambdaAdapter(visibility, 1.toByte())
                    outcome = store.sendStateEvent(account, roomId, "m.room.history_visibility", content, callback, dao, detail, onSent, this)
                }
            } else {
                outcome = notFound
            }
        } else {
            outcome = notFound
        }
        // The outcome comes either from a direct result or from sendStateEvent, which may suspend.
        if (outcome === CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
        return outcome
    }
}
