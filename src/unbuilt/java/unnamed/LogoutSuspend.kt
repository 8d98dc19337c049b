// Parked part of LogoutSuspend.kt (Session.logout): the teardown of the parts not in the build
// yet (calls, voice, the open room, shares, uploads, the room list, notifications, caches). Each
// goes back into logout when its part comes in.
    synchronized(callLock) {
        setActiveCall(null)
    }
    mediaPlayer?.stop()
    synchronized(roomLock) {
        openRoomId = null
        timelineCursor = null
        roomMembers = null
        readMarker = null
        openRoom = null
        syncManager?.roomListener = null
        syncManager?.setTimelineListener(null)
        openRoomState.value = null
    }
    synchronized(draftLock) {
        pendingShare = null
        pendingShareType = null
    }
    synchronized(uploadLock) {
        uploadTarget = null
        uploadJob = null
        uploadInProgress = false
    }

    // The sync manager is closed only after every cancelled job has finished.
    syncLock.withLock {
        syncManager?.close()
    }

    synchronized(roomsLock) {
        resetRooms(true)
    }
    clearNotifications()
    clearCaches()
    val manager = syncManager
    if (manager != null) {
        synchronized(manager.cacheLock) {
            manager.eventCache.clear()
            manager.memberCache.clear()
        }
    }

        setLoginState(NoInternetError)
