/*
 * Signs out the current account of a RoomSyncManager as a resumable coroutine, where label records
 * the suspension point to continue from. It takes the account while holding roomLock and ends its
 * calls. It cancels and then joins child jobs of the manager's scope and clears room, sync-token
 * and upload state. It closes the store while holding storeLock, deletes media, drafts and session
 * files, and may send a logout request. finish runs last, and also runs when sending the logout
 * request throws. Values needed after a suspension are kept in the saved fields.
 */
package unnamed

import java.io.File

/**
 * When sessionEnded is true, call participants are not notified, the account is not forgotten and
 * no logout request is sent. The homeserver is kept as the last-user hint. A non-null account that
 * is no longer current stops the whole sign-out.
 */
class SessionLogout(
    val manager: RoomSyncManager,
    val sessionEnded: Boolean,
    val job: Job?,
    val account: Account?,
    completion: Continuation<*>?
) : SuspendLambda(2, completion), Function2 {
    /**
     * Values that must survive a suspension: a lock, an account, the manager or the child
     * iterator. Their meaning depends on label.
     */
    var saved: Any? = null
    var savedAccount: Account? = null
    var savedState: Any? = null
    var savedManager: RoomSyncManager? = null
    /**
     * Label 0 is the start. 1 waits for roomLock, 2 waits for calls to end, 3 joins a child job, 4
     * waits for storeLock and 5 waits for the logout request.
     */
    var label: Byte = 0

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as CoroutineScope
        // Each call runs a new instance built by create, so it starts at label 0 with empty saved
        // fields.
        return (create(completion as Continuation<*>?, coroutineScope) as SessionLogout).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<*>?, value: Any?): Continuation<*>? {
        val job = this.job
        val account = this.account
        return SessionLogout(manager, sessionEnded, job, account, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val start = label.toInt()
        var current: Account? = null
        var iterator: Iterator<*>? = null
        var lockedManager: RoomSyncManager? = null
        var storeLock: Mutex? = null
        when (start) {
            0, 1 -> {
                val ns: RoomSyncManager
                val lock: Mutex
                val pending: Account?
                if (start == 0) {
                    CoroutineCaps.throwOnFailure(result)
                    ns = manager
                    lock = ns.roomLock
                    pending = account
                    saved = lock
                    savedAccount = pending
                    savedState = ns
                    label = 1
                    if (lock.lock(this) === suspended) {
                        return suspended
                    }
                } else {
                    ns = savedState as RoomSyncManager
                    pending = savedAccount
                    lock = saved as Mutex
                    CoroutineCaps.throwOnFailure(result)
                }
                try {
                    // Returning early here still runs the finally block, so roomLock is always
                    // released.
                    if (pending != null && !ns.isCurrent(pending)) return Unit
                    current = ns.currentAccount
                    // Because the account is taken and cleared while holding roomLock, a second
                    // sign-out that gets the lock later finds null and skips ending calls and the
                    // logout request.
                    ns.currentAccount = null
                } finally {
                    lock.unlock(null)
                }
                if (current != null) {
                    val calls = manager.calls
                    val id = current.id
                    // Other participants are notified only when the session had not already ended
                    // and the connection is not NONE.
                    val notify = !sessionEnded && manager.connection.flow.value != ConnectionState.NONE
                    saved = current
                    savedAccount = null
                    savedState = null
                    label = 2
                    if (calls.endCalls(id, notify, this) === suspended) {
                        return suspended
                    }
                }
            }
            2 -> {
                current = saved as Account?
                CoroutineCaps.throwOnFailure(result)
            }
            3 -> {
                iterator = savedState as Iterator<*>
                current = saved as Account?
                CoroutineCaps.throwOnFailure(result)
            }
            4 -> {
                lockedManager = savedManager
                storeLock = savedState as Mutex
                current = saved as Account?
                CoroutineCaps.throwOnFailure(result)
            }
            5 -> {
                current = saved as Account?
                try {
                    CoroutineCaps.throwOnFailure(result)
                } catch (e: Throwable) {
                    finish(current)
                    throw e
                }
                finish(current)
                return Unit
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val ns = manager
        // start records which steps have already run. Labels 0 to 2 run the one-time cleanup.
        // Label 3 continues joining children. Label 4 goes straight to closing the store.
        if (start <= 2) {
            if (!sessionEnded && current != null) {
                ns.api.forgetAccount(current.id)
            }
            // Cancel the scope's child jobs that the filter leaves
            val scopeJob = ns.scope.coroutineContext.get(ContextKey.job) as Job?
            val children = if (scopeJob == null) null else SequencesKt.toList(FilteringSequence(scopeJob.children, false, ContainsJobPredicate(job)))
            val list = children ?: EmptyList.INSTANCE
            for (child in list) {
                (child as Job).cancel(null)
            }
            ns.syncJobs?.remove(job)
            synchronized(ns.listenerLock) {
                ns.setListener(null)
            }
            ns.notifier?.stop()
            synchronized(ns.stateLock) {
                ns.openRoom = null
                ns.openThread = null
                ns.openEvent = null
                ns.openDraft = null
                ns.pendingRoomId = null
                ns.store?.listener = null
                ns.store?.setObserver(null)
                ns.activeRoom.set(null)
            }
            synchronized(ns.tokenLock) {
                ns.syncToken = null
                ns.filterId = null
            }
            synchronized(ns.uploadLock) {
                ns.uploadQueue = null
                ns.currentUpload = null
                ns.uploading = false
            }
            // The same cancelled children are joined next, so the store is closed only after they
            // have all finished.
            iterator = list.iterator()
        }
        if (start <= 3) {
            val children = iterator!!
            while (children.hasNext()) {
                val child = children.next() as Job
                saved = current
                savedAccount = null
                savedState = children
                savedManager = null
                label = 3
                // Saving the iterator before each join lets a resume continue with the next child.
                if (child.join(this) === suspended) {
                    return suspended
                }
            }
            lockedManager = manager
            storeLock = lockedManager.storeLock
            saved = current
            savedAccount = null
            savedState = storeLock
            savedManager = lockedManager
            label = 4
            if (storeLock.lock(this) === suspended) {
                return suspended
            }
        }
        // The finally block releases storeLock even if closing the store throws.
        try {
            lockedManager!!.store?.close()
        } finally {
            storeLock!!.unlock(null)
        }
        ns.mediaCache.clear()
        ns.roomDrafts.clear()
        // The media and drafts folders are removed under both the primary and the secondary
        // directory.
        for (dir in arrayOf(ns.storage.dirs.primary, ns.storage.dirs.secondary)) {
            FileUtils.deleteRecursively(File(dir, "media"))
            FileUtils.deleteRecursively(File(dir, "drafts"))
        }
        if (ns.sessionFiles.primary.exists()) {
            ns.sessionFiles.primary.delete()
        }
        val files = ns.sessionFiles
        // The hint is kept only when the session ended, and blank values count as none. For
        // example, two spaces delete the secondary file, while " hs " writes LastUser("hs").
        val hint = if (sessionEnded && current != null) current.homeserver else null
        val s = hint?.trim()?.takeUnless { it.isBlank() }
        when {
            s == null -> {
                if (files.secondary.exists()) {
                    files.secondary.delete()
                }
            }
            else -> {
                StoragePaths.writeText(files.secondary, Json.Default.encodeToString(LastUser.serializer(), LastUser(s)))
            }
        }
        synchronized(ns.signOutLock) {
            ns.markSignedOut(true)
        }
        ns.resetState()
        ns.resetNotifications()
        ns.store?.let { store ->
            synchronized(store.cacheLock) {
                store.roomCache.clear()
                store.memberCache.clear()
            }
        }
        var skip = false
        var request: Any? = null
        try {
            // The logout request is skipped when the session already ended, when no account was
            // taken, or when the connection is NONE.
            if (sessionEnded || current == null || manager.connection.flow.value == ConnectionState.NONE) {
                skip = true
            } else {
                val api = manager.api
                val id = current.id
                saved = current
                savedAccount = null
                savedState = null
                savedManager = null
                label = 5
                request = api.send(api.buildRequest(id, "logout", "{}"), ResponseHandler(7.toByte()), this)
            }
        } catch (e: Throwable) {
            finish(current)
            throw e
        }
        // skip is checked first, so a request that was never sent is not treated as a suspension.
        if (!skip && request === suspended) {
            return suspended
        }
        finish(current)
        return Unit
    }

    /**
     * Clears the session and profile, sets the hint and the signed-out status, and publishes
     * SESSION_ENDED or SIGNED_OUT depending on sessionEnded.
     */
    private fun finish(current: Account?) {
        manager.session.set(null)
        manager.profile.set(null)
        manager.lastUserHint.set(if (sessionEnded && current != null) current.homeserver else null)
        manager.setStatus(SignedOutStatus.INSTANCE)
        val sessionState = manager.sessionState
        sessionState.updateState(null, if (sessionEnded) SessionState.SESSION_ENDED else SessionState.SIGNED_OUT)
    }

    companion object {
        @JvmStatic
        fun isSelfOrDescendant(job: Job?, root: Job?): Boolean {
            if (root !== job) {
                val iterator = root!!.children.iterator()
                do {
                    if (!iterator.hasNext()) {
                        return false
                    }
                } while (!isSelfOrDescendant(job, iterator.next() as Job))
            }
            return true
        }
    }
}
