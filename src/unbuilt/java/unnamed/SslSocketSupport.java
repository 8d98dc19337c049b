/*
 * Socket adapter factory whose support check reports no socket as supported. It builds a new
 * BouncyCastleAlpnPlatform when asked for an adapter.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class SslSocketSupport implements SocketAdapterFactory {
    @Override // unnamed.SocketAdapterFactory
    public final boolean isSupported(SSLSocket sslSocket) {
        boolean bcAvailable = BouncyCastleAlpnPlatform.bcAvailable;
        return false;
    }

    @Override // unnamed.SocketAdapterFactory
    public final SslSocketAdapter createSocketAdapter(SSLSocket sslSocket) {
        return new BouncyCastleAlpnPlatform();
    }
}
