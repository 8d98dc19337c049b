/*
 * Adds no members; it only gives DiffCallback an abstract subtype under this name.
 */
package unnamed;

public abstract class ViewModelBase extends DiffCallback {
}
