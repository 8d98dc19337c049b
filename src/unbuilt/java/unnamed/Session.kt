// Parked part of Session: the members that no built screen or job calls and that need classes no
// file defines: the editor (EditorState, EditorField, PickedImage), the directory (DirectoryState,
// JoinStatus), backfill (BackfillState, ChatRepository.loadBackfillState/backfillRoom), maintenance
// (ChatRepository.compact), room preview (ChatRepository.previewRoom), attachments
// (PreparedAttachment), the notification registrar (NotificationRegistrar, which starts work when
// the Session is built) and the media and draft managers' first forms (MediaManager, DraftManager:
// the built MediaCache and DataStoreHandle do their jobs under other members). The built members,
// leaveRoom, joinRoom, hasPendingRoomInfoWork and activeBackfills among them, stand in
// src/main/java/unnamed/SessionCore.kt; these join them with their jobs.

    public val editorState: MutableStateFlow<EditorState?> = MutableStateFlow(null)
    public val editorFlow: StateFlow<EditorState?> = editorState.asStateFlow()


    public val notificationRegistrar: NotificationRegistrar = NotificationRegistrar(
        config.paths.primaryFile,
        config.clock,
        config.preferences,
        config.network,
        ioScope
    )
    public val notificationStatus = notificationRegistrar.status

    public val backfillState: MutableStateFlow<BackfillState> = MutableStateFlow(
        repository?.loadBackfillState(storedSession?.userId, false) ?: BackfillState()
    )
    public val backfillFlow: StateFlow<BackfillState> = backfillState.asStateFlow()

    /**
     * The lambdas read session when called, so they follow later sign-ins and sign-outs.
     */
    public val mediaManager: MediaManager? = database?.let { db ->
        MediaManager(
            sessionScope,
            db,
            apiClient,
            config.clock,
            config.network,
            config.paths.primaryFile,
            config.mediaSettings,
            config.notificationSink,
            config.context,
            { session },
            { roomId: String -> rebuildTimeline(roomId, false) },
            { roomId: String -> scheduleReadReceipt(roomId) },
            { roomsChanged.tryEmit(Unit) }
        )
    }
    public val uploadEvents: Flow<Any?> = mediaManager?.uploadEvents ?: emptyFlow()
    public val downloadEvents: Flow<Any?> = mediaManager?.downloadEvents ?: emptyFlow()

    public val directoryState: MutableStateFlow<DirectoryState?> = MutableStateFlow(null)
    public val directoryFlow: StateFlow<DirectoryState?> = directoryState.asStateFlow()



// applyRoomList(list), after the profile fallback: the backfill state before refreshRoomDetails(),
// the directory after it:
        refreshBackfillState(session?.userId)
        val directory: DirectoryState
        val generation: Long
        // The directory is snapshotted with its generation, checked against the database outside
        // the lock, and written back only if the generation and session are unchanged. A refresh
        // or reset in between makes this result be discarded.
        synchronized(directoryLock) {
            // With no directory open, this returns from applyRoomList entirely.
            directory = directoryState.value ?: return
            generation = directoryGeneration
        }
        val latestSession = session ?: return
        val repo = repository ?: return
        val visible = repo.canViewSpace(latestSession.userId, directory.sourceId)
        val joined = repo.joinedChildRoomIds(directory.sourceId)
        synchronized(directoryLock) {
            if (directoryGeneration == generation && isCurrentSession(latestSession)) {
                val latest = directoryState.value
                if (latest != null) {
                    if (!visible) {
                        resetDirectory()
                    } else {
                        directoryJoinedIds = joined
                        val selected = latest.selectedEntry
                        val alreadyIn = latest.selectedEntry?.roomId?.let { it in joined } == true
                        directoryState.value = latest.copy(
                            entries = latest.entries.filter { it.roomId !in joined },
                            selectedEntry = if (selected != null && selected.roomId !in joined) selected else null,
                            joinStatus = if (alreadyIn) JoinStatus.ALREADY_IN else latest.joinStatus
                        )
                    }
                }
            }
        }
    }

    public suspend fun uploadAvatar(target: SessionCredentials, image: PickedImage): ApiResult {
        return withMediaManager(target) { it.uploadAvatar(target, image) } ?: ApiFailure(UnauthorizedError)
    }


    public suspend fun runMediaAction(force: Boolean, action: suspend (MediaManager) -> ApiResult?): ApiResult? {
        return withContext(Dispatchers.IO) { mediaManager?.let { manager -> manager.runAction(force) { action(manager) } } }
    }

    /**
     * The file is deleted only if the map still holds this exact image. The conditional remove
     * lets a concurrent replacement win.
     */
    public fun releasePickedImage(image: PickedImage) {
        val manager = mediaManager ?: return
        val prepared = manager.preparedImages
        val key = image.id
        val entry = prepared[key] ?: return
        if (entry.image != image) {
            return
        }
        if (prepared.remove(key, entry)) {
            File(entry.image.path).parentFile?.deleteRecursively()
        }
    }


    public suspend fun runMaintenance(): Any? {
        return withContext(Dispatchers.IO) { repository?.compact() }
    }



    public suspend fun previewRoom(roomIdOrAlias: String): Any? {
        return withContext(Dispatchers.IO) { repository?.previewRoom(roomIdOrAlias) }
    }



    /**
     * Work runs in sessionScope so close() cancels it, and the finally cancels it when the caller
     * is cancelled.
     */
    public suspend fun prepareAttachment(uri: String): PreparedAttachment? {
        val manager = mediaManager ?: return null
        val current = session
        val deferred = sessionScope.async { manager.prepare(current, uri) }
        try {
            return deferred.await()
        } finally {
            deferred.cancel()
        }
    }


    /**
     * Direct chats are skipped, as are rooms backfilled within the last 86,400,000 ms (24 hours).
     * A room last backfilled 25 hours ago is included; one backfilled 23 hours ago is not.
     */
    public suspend fun backfillRooms(): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError)
        val repo = repository ?: return ApiSuccess(Unit)
        val now = System.currentTimeMillis()
        val roomIds = repo.dao.getRooms().filter { room ->
            if (room.type == "DIRECT_CHAT") {
                false
            } else {
                val lastBackfill = room.lastBackfillAt
                lastBackfill == null || now - lastBackfill > 86400000L
            }
        }.map { it.id }.distinct()
        if (roomIds.isEmpty()) {
            refreshBackfillState(current.userId)
            return ApiSuccess(Unit)
        }
        if (connectivity.value == ConnectionType.NONE) {
            refreshBackfillState(current.userId)
            return ApiFailure(NetworkError)
        }
        // This is a counter, not a flag, so overlapping backfill calls keep backfillState busy
        // until the last one finishes.
        activeBackfills.incrementAndGet()
        refreshBackfillState(current.userId)
        var firstError: ApiError? = null
        try {
            // The room ids are queued into a closed, unlimited channel. The workers split them so
            // each room is backfilled exactly once. Only the first failure is kept.
            val queue = Channel<String>(Channel.UNLIMITED)
            for (roomId in roomIds) {
                queue.trySend(roomId)
            }
            queue.close()
            // There are at most two concurrent workers, and a single room gets one worker.
            val workers = minOf(2, roomIds.size)
            val errorLock = Any()
            coroutineScope {
                repeat(workers) {
                    launch {
                        for (roomId in queue) {
                            val result = repo.backfillRoom(current, roomId)
                            if (result is ApiFailure) {
                                synchronized(errorLock) {
                                    if (firstError == null) {
                                        firstError = result.error
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            activeBackfills.decrementAndGet()
            // This uses whatever session is current at the end, which may differ from the one the
            // backfill started with.
            refreshBackfillState(session?.userId)
        }
        val error = firstError ?: return ApiSuccess(Unit)
        if (error is UnauthorizedError) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return ApiFailure(error)
    }


    public fun refreshBackfillState(userId: String?) {
        val repo = repository
        backfillState.value = if (repo != null && userId != null) {
            repo.loadBackfillState(userId, activeBackfills.get() > 0)
        } else {
            BackfillState()
        }
    }














    /**
     * A refresh is skipped while a join or leave is in flight. With refreshing true it is skipped
     * once the listing is complete. The generation bump discards in-flight results.
     */
    public fun refreshDirectory(refreshing: Boolean) {
        synchronized(directoryLock) {
            val directory = directoryState.value
            if (directory != null && !directory.isJoining && !directory.isLeaving &&
                (!refreshing || !directory.isComplete)
            ) {
                directoryGeneration += 1L
                directoryState.value = directory.copy(
                    selectedEntry = null,
                    joinStatus = null,
                    isRefreshing = refreshing,
                    isComplete = false
                )
            }
        }
    }

    /**
     * An image the editor cannot take is released, unless it is the one already shown.
     */
    public fun setPickedImage(image: PickedImage?) {
        synchronized(editorLock) {
            val editor = editorState.value
            if (editor != null && !editor.isSaving && editor.error == null) {
                val previous = editor.pickedImage
                if (previous != null && previous != image) {
                    releasePickedImage(previous)
                }
                editorState.value = editor.copy(pickedImage = image)
            } else if (image != null) {
                if (image != editor?.pickedImage) {
                    releasePickedImage(image)
                }
            }
        }
    }


    public fun selectEditorField(field: EditorField) {
        synchronized(editorLock) {
            val editor = editorState.value
            if (editor != null && !editor.isSaving && (field == EditorField.NAME || editor.canEditDetails())) {
                editorGeneration += 1L
                editorState.value = editor.copy(activeField = field, inputError = null, pendingValue = null, isChecking = false)
            }
        }
    }


    public fun resetDirectory() {
        synchronized(directoryLock) {
            directoryGeneration += 1L
            directoryJoinedIds = emptySet()
            directoryState.value = null
        }
    }

    /**
     * The picked image is not released while a save may still be using it.
     */
    public fun resetEditor() {
        synchronized(editorLock) {
            val editor = editorState.value
            if (editor != null && !editor.isSaving) {
                val image = editor.pickedImage
                if (image != null) {
                    releasePickedImage(image)
                }
            }
            editorGeneration += 1L
            editorState.value = null
        }
    }



// Statements of the built members that reach parked parts:
// close(), before the voice draft is discarded (the editor, the directory, the repository's
// timeline and member caches), and after it (the media manager's first form; the built close()
// clears the MediaCache):
        resetEditor()
        resetDirectory()
        repository?.let { repo ->
            synchronized(repo.cacheLock) {
                repo.cachedTimelines.clear()
                repo.cachedMembers.clear()
            }
        }
        mediaManager?.shutdown()

// setForeground(false), before updateSyncLoop() and after the read marker (the built one cancels
// the MediaCache's downloads), and setForeground(true), before updateSyncLoop():
                notificationRegistrar.refresh()
            mediaManager?.pauseAll()
            notificationRegistrar.refresh()

// The draft manager's first form and the repository's timeline callback as the first commit wires
// them (the built init builds DataStoreHandle; the built openRoom sets onTimelineChanged for the
// open chat):
            repo.onTimelineChanged = { roomId: String -> rebuildTimeline(roomId, true) }
            val manager = DraftManager(
                sessionScope,
                config.clock,
                connectivity,
                db,
                db.dao(),
                apiClient,
                mediaManager,
                { session },
                { session },
                { session },
                { roomId: String -> rebuildTimeline(roomId, false) },
                { roomId: String -> scheduleReadReceipt(roomId) },
                { roomsChanged.tryEmit(Unit) },
                { syncOnce() }
            )

// close(), before apiClient.close() (ChatRepository has no flushPendingWrites):
        runBlocking(EmptyCoroutineContext) { repository?.flushPendingWrites() }

// toggleReaction, built in SessionCore.kt: the react permission check. It would compile as
// computePermissions(room.powerLevelsJson, ...).maySendReaction, but it would change what the built
// reaction job does (the chat's sheets and the photo viewer offer reactions only by that
// permission), so it waits for that decision:
            if (!computePermissions(room.powerLevels, current.userId, room.membership, isDirectChat(room)).canReact) {
                return@run ApiFailure(HttpError(403, "M_FORBIDDEN"))
            }

// redactEvent, built in SessionCore.kt: the media manager's first form after a redaction (the built
// one tells the MediaCache, onMessageUpdated):
            mediaManager?.invalidateRoom(roomId)
