/*
 * Interface for an object that exposes its entries as a Set.
 */
package unnamed;

import java.util.Set;

public interface SetProvider {
    Set getEntries();
}
