/*
 * Static forwarders that hand each argument unchanged to CommonUtils, so callers of this class
 * share its equality check, uninitialized error, coroutine launch and text styling.
 */
package unnamed;

import android.widget.TextView;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** The helpers the change owner screen calls under this name. */
public final class RuntimeHelpers {
    public static boolean areEqual(Object first, Object second) {
        return CommonUtils.areEqual(first, second);
    }

    public static void throwUninitialized(String name) {
        CommonUtils.throwUninitialized(name);
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return CommonUtils.launch(scope, context, start, block, mask);
    }

    /**
     * Arguments keep their order, so mask reaches CommonUtils.styleText last, after colorRes, and
     * the class keeps no state of its own.
     */
    public static void applyTextStyle(TextView textView, TextStyle2 style, int colorRes, int mask) {
        CommonUtils.styleText(textView, style, colorRes, mask);
    }
}
