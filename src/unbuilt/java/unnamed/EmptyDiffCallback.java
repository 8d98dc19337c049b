/*
 * Subclass of Errors that passes 0 to its parent and adds nothing.
 */
package unnamed;

public final class EmptyDiffCallback extends Errors {
    public EmptyDiffCallback() {
        super(0);
    }
}
