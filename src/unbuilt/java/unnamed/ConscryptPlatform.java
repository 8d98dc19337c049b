/*
 * Adapts TLS sockets to Conscrypt: it recognises Conscrypt sockets, reads their negotiated
 * application protocol, and on setup enables session tickets and sets the protocol list. Sockets
 * from other providers get null and no setup. AVAILABLE is fixed once when the class loads, and
 * isSupported only returns it.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform implements TlsSocketAdapter {
    public static final ConscryptSocketProvider DEFAULT_INSTANCE;
    public static final boolean AVAILABLE;

    static {
        DEFAULT_INSTANCE = new ConscryptSocketProvider();

        boolean available = false;
        try {
            // Loading with initialize set to false only probes for the class. If Conscrypt is
            // absent, the catch leaves available false instead of failing class initialization.
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptSupport.class.getClassLoader());
            if (Conscrypt.isAvailable() && ConscryptSupport.isVersionSupported()) {
                available = true;
            }
        } catch (NoClassDefFoundError | ClassNotFoundException ignored) {
        }

        AVAILABLE = available;
    }

    @Override
    public final boolean isConscrypt(SSLSocket socket) {
        return Conscrypt.isConscrypt(socket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        if (isConscrypt(socket)) {
            return Conscrypt.getApplicationProtocol(socket);
        }
        return null;
    }

    @Override
    public final void setupTlsExtension(SSLSocket socket, String name, List protocols, TlsOptions cert) {
        if (isConscrypt(socket)) {
            Conscrypt.setUseSessionTickets(socket, true);
            Platforms platforms = Platforms.INSTANCE;
            Conscrypt.setApplicationProtocols(socket, (String[]) ProtocolNames.from(protocols).toArray(new String[0]));
        }
    }

    @Override
    public final boolean isSupported() {
        return AVAILABLE;
    }
}
