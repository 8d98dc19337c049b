/*
 * ProxySelector that routes every URI directly by returning a one-element list of Proxy.NO_PROXY,
 * and ignores reported connection failures; INSTANCE is a shared instance.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException failure) {
    }

    @Override
    public List select(URI uri) {
        // A null uri is rejected through ThrowHelpers.throwIllegalArgument with a fixed message.
        if (uri != null) {
            return AppUtils.singletonList(Proxy.NO_PROXY);
        }
        ThrowHelpers.throwIllegalArgument("uri must not be null");
        return null;
    }
}
