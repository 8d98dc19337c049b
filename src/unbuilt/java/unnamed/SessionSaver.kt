/*
 * saveSession writes a session as JSON to the cache file and publishes it as the active session,
 * holding mutexA and then mutexB. updateAvatar sends a display name (held in avatarUrl) and an
 * avatar change to the server, then rewrites the cached room under mutexB alone. Each method needs
 * the fields set by its own constructor.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

// Persists a chat session to cache and publishes it, or updates the profile of a session.
class SessionSaver private constructor(
    private val chatSyncController: ChatSyncController,
    private val session: ChatSession?,
    private val avatarUrl: String?,
    private val avatarChange: AvatarChange?
) {

    /**
     * Instances from this constructor serve saveSession, which force-unwraps both session and
     * avatarUrl.
     */
    constructor(chatSyncController: ChatSyncController, session: ChatSession, avatarUrl: String) :
        this(chatSyncController, session, avatarUrl, null)

    /**
     * Here session is always null, so calling saveSession on such an instance throws at its first
     * unwrap.
     */
    constructor(chatSyncController: ChatSyncController, avatarUrl: String?, avatarChange: AvatarChange?) :
        this(chatSyncController, null, avatarUrl, avatarChange)

    /**
     * The result is null only when analyticsReporter is null, and Unit otherwise.
     */
    suspend fun saveSession(): Unit? {
        val d = chatSyncController
        val session1 = this.session!!
        val comp = this.avatarUrl!!

        return d.mutexA.withLock {
            d.mutexB.withLock {
                val cacheDirs = d.cacheDirs
                val data = AppHelpers.json.encodeToString(ChatSession.serializer(), session1)
                RoomCache.write(cacheDirs.file, data)
                val b = d.cacheDirs.backupFile
                if (b.exists()) b.delete()

                d.currentSession = session1
                d.draftChannel.cancel(null)
                d.chatChannel.value = session1.summary()
                // State is published only after the cache write and the backup removal.
                d.sessionState.value = SessionState.ACTIVE

                val h = d.repository
                if (h != null) {
                    // This is skipped when there is no repository, and the account write is handed
                    // to the database's execute rather than run here.
                    h.database.execute(RunnableTask(AccountWriteTask(h, session1.userId, comp, 0), 25))
                }
                d.accountState2.value = d.buildKeyInfo(session1)

                val h2 = d.repository
                if (h2 != null) {
                    val account = h2.loadAccount(session1.userId, comp)
                    d.bindAccount(account)
                }
            }
            // This runs after mutexB is released but while mutexA is still held.
            synchronized(d.syncLock) {
                d.onSessionChanged()
            }
            d.analyticsReporter?.let { reporter ->
                if (!reporter.started.get() && reporter.enabled.get()) {
                    synchronized(reporter.lock) {
                        reporter.start()
                    }
                }
            }
        }
    }

    suspend fun updateAvatar(session: ChatSession): Outcome {
        val comp = this.avatarUrl
        val change = this.avatarChange
        val matrixApi = chatSyncController.api
        val networkState = chatSyncController.networkState
        val buildKeyInfo = chatSyncController.buildKeyInfo(session)

        if (comp != null) {
            // The name is only sent to the server when it differs from the current profile
            if (buildKeyInfo.displayName != comp) {
                // The connection is checked only when a name change must be sent, because
                // otherwise no network call is made.
                if (networkState.state.value == NetworkType.NONE) return Failure(NoConnection)
                val result = matrixApi.setDisplayName(session.accessToken, session.userId, comp)
                if (result is Failure) return result
            }
            // The local update runs even when the name already matched, and a null result means
            // the session is gone.
            if (chatSyncController.updateDisplayName(session, comp, true, null) == null) {
                return Failure(SessionNotFound)
            }
        }

        // Example: RemoveAvatar while the profile has no avatar returns Success without checking
        // the network.
        if (change == null || (change == RemoveAvatar && buildKeyInfo.avatarUrl == null)) {
            return Success(Unit)
        }
        if (networkState.state.value == NetworkType.NONE) return Failure(NoConnection)

        val newAvatarUrl: String = when (change) {
            RemoveAvatar -> ""
            is UploadAvatar -> when (val uploaded = chatSyncController.uploadAvatar(session, change.image)) {
                is Failure -> return uploaded
                is Success -> uploaded.value as String
            }
        }
        if (newAvatarUrl == buildKeyInfo.avatarUrl) return Success(Unit)
        if (!chatSyncController.isActiveSession(session)) return Failure(SessionNotFound)

        val accessToken = session.accessToken
        val builder = matrixApi.baseUrl.newBuilder()
        // The result is baseUrl plus _matrix/client/v3/profile/<userId>/avatar_url. The userId is
        // encoded by encodePathSegment and added as already encoded, so it is not encoded twice.
        builder.addPathSegments("_matrix/client/v3/profile")
        builder.addEncodedPathSegment(AppHelpers.encodePathSegment(session.userId))
        builder.addPathSegment("avatar_url")

        val requestBuilder = RequestBuilder()
        requestBuilder.url = builder.build()
        val pairs = JsonMap(mapOf(Pair("avatar_url", JsonElements.primitive(newAvatarUrl))))
        requestBuilder.method("PUT", Errors.createBody(pairs.toString(), HttpClient.JSON_MEDIA_TYPE))
        requestBuilder.header("Accept", "application/json")
        requestBuilder.header("Authorization", "Bearer $accessToken")

        val response = matrixApi.execute(HttpRequest(requestBuilder), ResponseParser(29))
        if (response is Failure) return response

        return chatSyncController.mutexB.withLock {
            // If the room is no longer cached, SessionNotFound is returned even though the server
            // already accepted the PUT.
            val cachedRoom = chatSyncController.findCachedRoom(session)
            if (cachedRoom == null) {
                Failure(SessionNotFound)
            } else {
                chatSyncController.saveSession(cachedRoom.copy(avatarUrl = newAvatarUrl))
                Success(Unit)
            }
        }
    }
}
