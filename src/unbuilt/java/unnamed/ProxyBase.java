/*
 * Final, concrete subclass of AbstractProxyBase that adds no members of its own.
 */
package unnamed;

public final class ProxyBase extends AbstractProxyBase {
}
