/*
 * Interface that adds no members of its own to Lifecycle.
 */
package unnamed;

public interface Marker extends Lifecycle {}
