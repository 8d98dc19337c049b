/*
 * Updates a session's display name and avatar and returns a Result. A new name is sent through
 * apiClient.setDisplayName and then applied locally. For the avatar, a set photo is uploaded
 * through uploadAvatar to get its URL. The URL, or an empty string when clearing, is then sent
 * with PUT to the Matrix profile avatar_url endpoint. The stored session record is updated only
 * after the server accepts.
 */
package unnamed

import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun Session.updateProfile(
    session: StoredSessionRecord,
    displayName: String?,
    avatar: PhotoSetAction?
): Result {
    // Taken once; both the name and the avatar comparisons below use this snapshot.
    val profile = profileFor(session)

    if (displayName != null) {
        // An unchanged name skips the network, but applyProfile is still called.
        if (displayName != profile.displayName) {
            if (connectivity.value == ConnectivityState.NONE) {
                return Failure(NoInternetError.INSTANCE)
            }
            val result = apiClient.setDisplayName(session.accessToken, session.userId, displayName) as Result
            if (result is Failure) {
                return result
            }
        }
        // A null from applyProfile is reported as UnauthorizedError, and the avatar is not
        // attempted.
        if (applyProfile(session, displayName, true, null) == null) {
            return Failure(UnauthorizedError.INSTANCE)
        }
    }

    // With no avatar action, or a clear when no avatar is set, the result is success; any name
    // change above is already applied.
    if (avatar == null || (avatar == PhotoClear.INSTANCE && profile.avatarUrl == null)) {
        return Success(Unit)
    }
    if (connectivity.value == ConnectivityState.NONE) {
        return Failure(NoInternetError.INSTANCE)
    }

    // An empty URL clears the avatar on the server
    val avatarUrl = when (avatar) {
        is SetPhoto -> when (val upload = uploadAvatar(avatar.photo)) {
            is Success -> upload.value as String
            else -> return upload
        }
        else -> ""
    }
    if (avatarUrl == profile.avatarUrl) {
        return Success(Unit)
    }
    // This is checked after the suspending upload, because the session may have been replaced
    // meanwhile.
    if (!isCurrentSession(session)) {
        return Failure(UnauthorizedError.INSTANCE)
    }

    val url = apiClient.baseUrl.newBuilder()
        .addPathSegments("_matrix/client/v3/profile")
        .addEncodedPathSegment(JsonConfig.encodePathSegment(session.userId))
        .addPathSegment("avatar_url")
        .build()
    val body = JsonObject(mapOf("avatar_url" to JsonPrimitive(avatarUrl)))
    val request = Request.Builder()
        .url(url)
        .method("PUT", body.toString().toRequestBody(MatrixClient.JSON_MEDIA_TYPE))
        .header("Accept", "application/json")
        .header("Authorization", "Bearer " + session.accessToken)
        .build()
    val result = apiClient.executeRequest(request, ResponseDecoder(25.toByte())) as Result
    if (result is Failure) {
        return result
    }

    // The record is copied from the session active under the lock, not the passed one, with only
    // avatarUrl given.
    return sessionMutex.withLock {
        val currentSession = activeSession(session)
        if (currentSession == null) {
            Failure(UnauthorizedError.INSTANCE)
        } else {
            persistSession(StoredSessionRecord.copy(currentSession, null, null, avatarUrl, 48))
            Success(Unit)
        }
    }
}
