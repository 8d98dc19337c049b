/*
 * A CancellableJob subclass that only forwards its boolean flag to the parent constructor.
 */
package unnamed;

public final class CheckedOption extends CancellableJob {
    public CheckedOption(boolean z) {
        super(z);
    }
}
