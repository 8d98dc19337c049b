/*
 * Suspend extension functions that carry out room and media work for a session against a Matrix
 * client API, and report results as an Outcome that is either a success value or an ApiError. Room
 * removal and read receipts follow the same order: local checks first, then the network call, then
 * local database work queued on dbExecutor. Media upload turns a queued, callback-driven request
 * into a suspending call. Sharing passes the request through an interceptor chain.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock

public suspend fun Session.leaveSessionRooms(
    sessionRecord: StoredSessionRecord,
) {
    // The account lookup and the state change run together under syncMutex, so other code holding
    // the same mutex cannot interleave with them; a null state stays null.
    syncMutex.withLock {
        if (findAccount(sessionRecord) != null) {
            syncState.update { state -> state?.copy(leaveTargetChatId = null) }
        }
    }
}

public suspend fun MatrixApi.uploadMedia(
    userId: AccountSession,
    file: File,
    declaredMimeType: Long?,
    progress: MediaTransferProgress?,
): Outcome<MediaContent, ApiError> =
    suspendCancellableCoroutine { cont ->
        val wg = Sink(fileUpload, userId)
        // The cancel handler is registered before the request is enqueued, so a cancellation at
        // any point reaches the handler with both the sink and the file.
        cont.invokeOnCancellation(UploadCancelHandler(wg, file))
        val vc = RequestBuilder(0)
        vc.target = file
        vc.continuation = cont
        vc.api = this
        vc.size = declaredMimeType
        vc.progress = progress

        // The coroutine resumes only through the continuation stored on the request, so enqueueing
        // it is what eventually completes this call.
        wg.enqueue(vc)
    }

/**
 * The chain starts at interceptor index 0, and only whether options were given is passed on, as a
 * boolean.
 */
public suspend fun shareFile(
    context: ExecutionContext,
    config: ChainConfig,
    request: RequestData,
    attributes: Attributes,
    options: CallOptions?,
): Any? =
    InterceptorChain(context, config.interceptors.items, 0, context, request, attributes, options != null).proceed()

public suspend fun RoomContext.confirmMemberRemoved(
    chatId: String,
    strategy: DispatchStrategy,
    sessionRecord: StoredSessionRecord,
    callback: RoomListCallback,
): Outcome<Unit, ApiError> {
    // An unknown room fails with 404 M_NOT_FOUND before connectivity is checked or any request is
    // sent.
    if (roomStore.findRoom(chatId) == null) {
        return Outcome.Failure(ApiError.GenericError(code = 404, errorCode = "M_NOT_FOUND"))
    }
    if (!strategy.canDispatch()) return Outcome.Failure(ApiError.NoInternetError)
    val result = api.forgetRoom(sessionRecord.accessToken, chatId)
    when (result) {
        is Outcome.Failure -> {
            return result
        }

        is Outcome.Success -> {
            // Local removal is queued on dbExecutor, and the callback then receives a room list
            // loaded for the user with a null second argument.
            dbExecutor.execute { removeLocalRoom(chatId) }
            callback.deliver(loadRoomList(sessionRecord.userId, null))
            return Outcome.Success(Unit)
        }
    }
}

public suspend fun RoomContext.receiptAll(
    sessionRecord: StoredSessionRecord,
): Outcome<Unit, ApiError> {
    // Rooms that are not stored, have no latest event, are not joined, or have a blank event id
    // are skipped without any request.
    val chats = blockingQuery(roomStore.database, true, false, ChatListQuery())
    for (item in chats) {
        val stored = roomStore.getRoom(item.id) ?: continue
        val eventId = stored.latestEventId ?: continue
        if (stored.membership != "join" || eventId.isBlank()) continue

        // Private read receipt for the latest event of a joined room.
        val urlBuilder = api.baseUrl.newBuilder()
        urlBuilder.addPathSegments("_matrix/client/v3/rooms")
        urlBuilder.addEncodedPathSegment(UrlEncoding.encodeSegment(item.id))
        urlBuilder.addPathSegment("receipt")
        urlBuilder.addPathSegment("m.read.private")
        urlBuilder.addEncodedPathSegment(UrlEncoding.encodeSegment(eventId))
        val url = urlBuilder.build()
        val requestBuilder = RequestBuilder()
        requestBuilder.target = url
        requestBuilder.method("POST", createRequestBody("{}", MatrixApi.JSON_MEDIA_TYPE))
        requestBuilder.header("Authorization", "Bearer " + sessionRecord.accessToken)

        // For example, a 403 drops the pending receipt and the loop moves to the next room, while
        // a 500, an unknown error, no connection or a parse error returns at once and leaves later
        // rooms unprocessed.
        when (val result = api.execute(AccountSession(requestBuilder), EmptyBodyParser())) {
            is Outcome.Success -> dbExecutor.execute { markReceiptSent(item, eventId) }
            is Outcome.Failure ->
                when (val error = result.error) {
                    ApiError.UnknownError -> return result
                    is ApiError.GenericError -> {
                        if (error.code !in 400..499) return result
                        // A client error will not succeed on retry, so the receipt is dropped.
                        dbExecutor.execute { dropPendingReceipt(item, eventId) }
                    }
                    ApiError.NoInternetError, is ApiError.ParseError -> return result
                }
        }
    }
    // Success is also returned when the chat list is empty or every room was skipped.
    return Outcome.Success(Unit)
}
