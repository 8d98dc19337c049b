package unnamed

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * The call socket's listener: an open marks the session connected (ending a reconnect) and sends
 * the hello; text messages go to onServerText (CallServerMessages.kt) and binary ones (audio) to
 * the frame handler; every close or failure goes to onSocketClosed with its code (null for a
 * failure), which decides between ending the call and reconnecting.
 */
class CallSocketListener(
    @JvmField val client: CallApiClient,
    @JvmField val session: CallSession2
) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        val current = synchronized(client.lock) {
            if (client.currentSession === session && session.connection === webSocket) {
                session.wasConnected = true
                session.isReconnecting = false
                // A reconnect's socket is up: its loop (waiting on pingJob) stops.
                session.pingJob?.complete()
                session.pingJob = null
                true
            } else {
                false
            }
        }
        if (current) client.helloFor(session)?.let { webSocket.send(it) }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        client.onServerText(session, text)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        if (client.currentSession === session) {
            client.frameHandler?.handle(bytes.toByteArray())
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // 1005 (no code in the close frame) is reserved: it is answered and read as 1000.
        val closeCode = if (code == 1005) 1000 else code
        webSocket.close(closeCode, null)
        client.onSocketClosed(session, webSocket, closeCode)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        client.onSocketClosed(session, webSocket, code)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        client.onSocketClosed(session, webSocket, null)
    }
}
