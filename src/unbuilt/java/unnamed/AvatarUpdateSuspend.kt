package unnamed

import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun AppState.updateProfile(
    session: StoredSessionRecord,
    displayName: String?,
    avatar: AvatarChange?
): ApiResult {
    val profile = profileOf(session)

    if (displayName != null) {
        if (displayName != profile.displayName) {
            if (networkType.value == NetworkType.NONE) {
                return ApiResult.Error(AuthError.NoInternet)
            }
            val result = matrixClient.setDisplayName(session.accessToken, session.userId, displayName)
            if (result is ApiResult.Error) {
                return result
            }
        }
        // The name is applied locally even when it already matched the profile and no request was
        // sent.
        if (applyDisplayName(session, displayName, true, null) == null) {
            return ApiResult.Error(AuthError.UnknownError)
        }
    }

    // Nothing to do when no avatar change is asked for, or when removal is asked with no avatar
    // set.
    if (avatar == null || (avatar == AvatarChange.Remove && profile.avatarUrl == null)) {
        return ApiResult.Success(Unit)
    }
    if (networkType.value == NetworkType.NONE) {
        return ApiResult.Error(AuthError.NoInternet)
    }

    // An empty URL clears the avatar on the server
    val avatarUrl = when (avatar) {
        AvatarChange.Remove -> ""
        is AvatarChange.Upload -> when (val upload = uploadAvatar(session, avatar.source)) {
            is ApiResult.Error -> return upload
            is ApiResult.Success -> upload.value as String
        }
    }
    // No request is sent when the resulting URL equals the one already on the profile.
    if (avatarUrl == profile.avatarUrl) {
        return ApiResult.Success(Unit)
    }
    // The upload suspends, so the session is checked again before the profile of another account
    // is written.
    if (!isCurrentSession(session)) {
        return ApiResult.Error(AuthError.UnknownError)
    }

    val url = matrixClient.baseUrl.newBuilder()
        .addPathSegments("_matrix/client/v3/profile")
        .addEncodedPathSegment(JsonSupport.encodePathSegment(session.userId))
        .addPathSegment("avatar_url")
        .build()
    val body = JsonObject(mapOf("avatar_url" to JsonPrimitive(avatarUrl)))
    val request = Request.Builder()
        .url(url)
        .method("PUT", body.toString().toRequestBody(MatrixClient.JSON_MEDIA_TYPE))
        .header("Accept", "application/json")
        .header("Authorization", "Bearer " + session.accessToken)
        .build()
    val result = matrixClient.execute(request) { }
    if (result is ApiResult.Error) {
        return result
    }

    // The session is read again under the lock, so the new avatar is copied onto the latest stored
    // record and not onto the one passed in.
    return lock.withLock {
        val currentSession = currentSession(session)
        if (currentSession == null) {
            ApiResult.Error(AuthError.UnknownError)
        } else {
            setStoredSession(currentSession.copy(avatarUrl = avatarUrl))
            ApiResult.Success(Unit)
        }
    }
}
