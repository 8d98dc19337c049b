/*
 * The single shared instance of KtUtils; it adds nothing of its own.
 */
package unnamed;

public final class DefaultIntrinsics extends KtUtils {
    public static final DefaultIntrinsics INSTANCE = new DefaultIntrinsics();
}
