/*
 * A SessionBase subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultSession extends SessionBase {
}
