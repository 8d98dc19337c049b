/*
 * Exposes DefaultDispatcher.INSTANCE as the shared constant DEFAULT_VALUE.
 */
package unnamed;

public abstract class DefaultsHolder {
    public static final DefaultDispatcher DEFAULT_VALUE = DefaultDispatcher.INSTANCE;

    static {
        int ignored = SharedConstants.BASE_VALUE;
    }
}
