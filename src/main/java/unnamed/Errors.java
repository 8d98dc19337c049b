package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.math.MathKt;

/**
 * The throws of exhaustive switches on enum ordinals, and rounding, handed on to the kotlin stdlib.
 */
public final class Errors {
    private Errors() {
    }

    public static void noWhenBranch(Object value) {
        throw new NoWhenBranchMatchedException();
    }

    public static void unexpectedValue(Object value) {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwUnknownStyle(Object style) {
        throw new NoWhenBranchMatchedException();
    }

    public static long round(double value) {
        return MathKt.roundToLong(value);
    }
    // conversation:
    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
