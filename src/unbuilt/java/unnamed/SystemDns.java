/*
 * Resolves a host name through InetAddress.getAllByName and hands the resulting array to n4.D0. A
 * NullPointerException from the lookup becomes an UnknownHostException with the original as its
 * cause. Every throwable is rethrown undeclared through sneakyThrow.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class SystemDns implements av {
    public static final SystemDns INSTANCE = new SystemDns();

    @Override
    public final List a(String hostname) {
        try {
            // A null hostname fails here, outside the inner try. Its NullPointerException is
            // therefore rethrown as is, not wrapped in UnknownHostException.
            hostname.getClass();
            try {
                InetAddress[] allByName = InetAddress.getAllByName(hostname);
                allByName.getClass();
                return n4.D0(allByName);
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of ".concat(hostname));
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
