/*
 * Makes Errors Serializable and declares no members of its own.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableWrapper extends Errors implements Serializable {
}
