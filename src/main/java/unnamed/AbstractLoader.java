/*
 * Abstract subclass of SharedUtils that declares no members of its own.
 */
package unnamed;

public abstract class AbstractLoader extends SharedUtils {
}
