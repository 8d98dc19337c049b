package unnamed

/** Gives the call service's bearer token: the signed-in account's access token, or null. */
class CallStore(private val session: () -> StoredSessionRecord?) {
    fun get(): String? = session()?.accessToken

    /** The signed-in device's id, which the call socket's hello sends as its client id. */
    fun deviceId(): String? = session()?.deviceId
}
