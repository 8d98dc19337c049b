/*
 * Static helpers that the screens call from their switches, plus rounding, a settings divider and
 * a nullable serializer. The branch-failure methods all throw NoWhenBranchMatchedException and
 * ignore their argument. The rounders hand on to kotlin.math, and the last three methods throw the
 * named exception with the message given. No state is shared, so the methods can be called in any
 * order.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.math.MathKt;

/**
 * The throws of exhaustive switches on enum ordinals, and rounding, handed on to the kotlin stdlib.
 */
public class Errors {
    protected Errors() {
    }

    public static void noWhenBranch(Object value) {
        // The value is not put into the exception, so only the stack trace shows where the switch
        // failed.
        throw new NoWhenBranchMatchedException();
    }

    public static void unexpectedValue(Object value) {
        throw new NoWhenBranchMatchedException();
    }

    // invite members:
    public static void unexpected(Object value) {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwUnknownStyle(Object style) {
        throw new NoWhenBranchMatchedException();
    }

    public static long round(double value) {
        // Rounds to the nearest long, with ties going up: 2.5 gives 3 and -2.5 gives -2. NaN
        // throws IllegalArgumentException.
        return MathKt.roundToLong(value);
    }
    // conversation:
    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    // settings:
    // A 1 dp line in the outline-variant colour across the full width; inset starts it 16 dp in.
    public static android.view.View createDivider(android.content.Context context, boolean inset) {
        android.view.View line = new android.view.View(context);
        line.setBackgroundColor(context.getColor(org.miledex.android.R.color.ql_outline_variant));
        // Width -1 is MATCH_PARENT; the 1 dp height is turned into pixels for the screen's
        // density.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, SharedUtils.dpToPx(context, 1));
        if (inset) {
            // This is a start margin, so in a right-to-left layout the gap is on the right.
            params.setMarginStart(SharedUtils.dpToPx(context, 16));
        }
        line.setLayoutParams(params);
        return line;
    }

    // change owner:
    public static void throwUnknown(Object value) {
        throw new NoWhenBranchMatchedException();
    }

    // media:
    public static kotlinx.serialization.KSerializer nullable(kotlinx.serialization.KSerializer serializer) {
        return kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(serializer);
    }

    // call socket hello:
    public static void unknownIndex(int index) {
        Checks.throwUnknownFieldIndex(index);
    }

    // profile installer utils:
    public static int roundToInt(double value) {
        return MathKt.roundToInt(value);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIOException(String message) throws java.io.IOException {
        throw new java.io.IOException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
