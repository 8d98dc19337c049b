/*
 * Provides ALPN support through the Bouncy Castle JSSE socket classes, available only when the
 * provider class can be found. isSupported reports the result of that probe, and getAlpnSelected
 * reads the negotiated protocol from a BCSSLSocket. setAlpnProtocols writes the protocol names
 * into the socket's parameters, but only after supportsAlpn accepts the socket.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class BouncyCastleAlpnPlatform implements AlpnPlatform {
    public static final SslSocketSupport INSTANCE = new SslSocketSupport();
    public static final boolean bcAvailable;

    @Override
    public final boolean supportsAlpn(SSLSocket unused) {
        return false;
    }

    @Override
    public final boolean isSupported() {
        return bcAvailable;
    }

    @Override
    public final String getAlpnSelected(SSLSocket sSLSocket) {
        // The cast requires a BCSSLSocket; any other socket type throws ClassCastException.
        String applicationProtocol = ((BCSSLSocket) sSLSocket).getApplicationProtocol();
        // Both null and the empty string are returned as null, so callers test for a single "none"
        // value.
        if (applicationProtocol == null || applicationProtocol.equals("")) {
            return null;
        }
        return applicationProtocol;
    }

    @Override
    public final void setAlpnProtocols(SSLSocket sSLSocket, String socketName, List protocols, ProtocolCallback unused) {
        if (!supportsAlpn(sSLSocket)) {
            return;
        }
        BCSSLSocket bCSSLSocket = (BCSSLSocket) sSLSocket;
        // Read, modify, write back: only the application protocols change, and the socket's other
        // parameters are kept as they were.
        BCSSLParameters parameters = bCSSLSocket.getParameters();
        wb0 instance = wb0.a;
        parameters.setApplicationProtocols((String[]) ProfileInstallerUtils.protocolNames(protocols).toArray(new String[0]));
        bCSSLSocket.setParameters(parameters);
    }

    static {
        boolean z;
        try {
            // Loaded with initialize=false, so the probe checks only that the class is present
            // without running its static setup; a missing class sets bcAvailable to false.
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false, AppScopes.class.getClassLoader());
            z = true;
        } catch (ClassNotFoundException e) {
            z = false;
        }
        bcAvailable = z;
    }
}
