/*
 * Hands the session and job to removeAccount, in swapped order.
 */
package unnamed

import kotlinx.coroutines.Job

suspend fun AppState.stateChange(session: StoredSessionRecord, job: Job) {
    removeAccount(job, session)
}
