package unnamed;

/**
 * Empty abstract base. All behaviour is inherited from CloseableHolder.
 */
public abstract class ControlBase extends CloseableHolder {
}
