package unnamed;

import java.util.Objects;

/**
 * Equality of two values that may be null.
 */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Hands on to kotlinx.serialization: a generated serializer met an element index it lacks. */
    public static void throwUnknownFieldIndex(int index) {
        throw new kotlinx.serialization.UnknownFieldException(index);
    }
}
