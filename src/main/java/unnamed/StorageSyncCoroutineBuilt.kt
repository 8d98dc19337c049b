/*
 * Refreshes a stored session's display name and avatar from the server profile. It returns
 * NoInternetError when offline and passes on any failed profile fetch. A successful result that is
 * not a MatrixUserProfileResponse becomes a 404 M_NOT_FOUND error. Otherwise applyProfile saves
 * the profile.
 */
package unnamed

suspend fun StorageSyncCoroutine(session: Session, room: StoredSessionRecord): Result {
    // Checking connectivity first means no profile request is sent while offline.
    if (session.connectivity.value == ConnectivityState.NONE) {
        return Failure(NoInternetError.INSTANCE)
    }
    val apiClient: MatrixClient = session.apiClient
    val result: Result = apiClient.getProfile(room.accessToken, room.userId, false) as Result
    if (result is Failure) {
        return result
    }
    val profile: MatrixUserProfileResponse = when (val lookup = (result as Success).value) {
        is MatrixUserProfileResponse -> lookup
        else -> return Failure(MatrixError(404, "M_NOT_FOUND"))
    }
    val name: String = profile.displayname ?: ""
    val saved: StoredSessionRecord? = session.applyProfile(room, name, false, profile.avatarUrl)
    // A null from applyProfile (the session changed meanwhile) is reported as UnauthorizedError.
    return if (saved != null) Success(Unit) else Failure(UnauthorizedError.INSTANCE)
}
