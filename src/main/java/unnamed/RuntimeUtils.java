/*
 * Stateless static forwarders that pass their arguments unchanged to CommonUtils, except text
 * styling, which goes to TextStyles instead.
 */
package unnamed;

import android.widget.TextView;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The helpers the photo viewer calls: uninitialized-property errors, null-safe equality, launching
 * a coroutine block, and the text styles.
 */
public final class RuntimeUtils {
    private RuntimeUtils() {
    }

    /**
     * Forwards to CommonUtils.throwUninitializedProperty, not the throwUninitialized that
     * RuntimeHelpers calls.
     */
    public static void throwUninitialized(String name) {
        CommonUtils.throwUninitializedProperty(name);
    }

    public static boolean areEqual(Object first, Object second) {
        return CommonUtils.areEqual(first, second);
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return CommonUtils.launch(scope, context, start, block, mask);
    }

    /**
     * Here the third and fourth arguments are a weight and a color resource, passed in that order
     * to TextStyles, and there is no mask.
     */
    public static void applyTextStyle(TextView textView, TextStyle2 style, int weight, int colorRes) {
        TextStyles.applyTextStyle(textView, style, weight, colorRes);
    }
}
