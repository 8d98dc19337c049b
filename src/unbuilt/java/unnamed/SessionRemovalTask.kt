/*
 * Leaves a room for a session: with no network it aborts the leave at once; otherwise it runs a
 * RoomAliasResolveCoroutine on the IO dispatcher, then clears the session's leave state, tells the
 * room callback and marks the room as not joined. The shared leave fields change only under
 * stateLock.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

public class SessionRemovalTask(
    private val session: Session,
    private val roomId: String,
    private val store: RoomContext,
    private val user: MediaRef,
) {
    public suspend fun run(scope: CoroutineScope) {
        // This job marks the removal; leave state is cleared only while session.leaveJob is still
        // this job, so a newer leave is left alone.
        val job = scope.coroutineContext[Job]

        val succeeded = try {
            if (session.connectivity.networkState.current() == NetworkType.NONE) {
                session.abortLeave(roomId, job)
                return
            }

            val result = withContext(
                Dispatchers.IO,
                RoomAliasResolveCoroutine(
                    store, roomId, user, Callback(session, 12),
                ),
            )

            // A CancelledError invalidates the session; any other failure aborts the leave, and
            // the room is not removed.
            if (result is Failure) {
                if (result.error is CancelledError)
                    session.invalidate(null, null)
                else
                    session.abortLeave(roomId, job)

                return
            }

            result as ResultSuccess

            synchronized(session.stateLock) {
                if (session.leavingRoomId == roomId && session.leaveJob === job) {
                    session.isLeaving = false
                    session.leavePending = false
                    session.leaveJob = null
                }
            }

            session.roomCallback?.onRoomLeft(roomId)
            session.setRoomJoined(roomId, false)

            // The room is removed only if this value is true.
            result.value

        } catch (e: Throwable) {
            // Unlike the success path, leavePending is kept.
            synchronized(session.stateLock) {
                if (session.leavingRoomId == roomId && session.leaveJob === job) {
                    session.isLeaving = false
                    session.leaveJob = null
                }
            }

            // Release the room unless the coroutine was cancelled or the session is closed
            if (scope.coroutineContext.isActive && !session.isClosed) {
                session.roomCallback?.onRoomLeft(roomId)
                session.setRoomJoined(roomId, false)
            }

            throw e
        }

        if (succeeded)
            session.removeRoom(roomId)
    }
}
