/*
 * Abstract base for Provider implementations; it adds no members of its own.
 */
package unnamed;

public abstract class BaseProvider implements Provider {
}
