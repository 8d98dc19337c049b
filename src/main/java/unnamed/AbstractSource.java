/*
 * Declares an abstract subclass of SharedUtils that adds no members of its own.
 */
package unnamed;

public abstract class AbstractSource extends SharedUtils {

}
