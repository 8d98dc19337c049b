/*
 * Declares one operation, toInstant, which returns a kb0 value.
 */
package unnamed;

public interface InstantProvider {
    kb0 toInstant();
}
