/*
 * Single shared instance of the Coroutines helpers, reached through INSTANCE.
 */
package unnamed;

public final class DefaultHelpers extends Coroutines {
    public static final DefaultHelpers INSTANCE = new DefaultHelpers();
}
