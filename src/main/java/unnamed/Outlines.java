package unnamed;

/**
 * The steps of a data class's hashCode and toString that TapToJoin calls (see DataClassUtil).
 */
public final class Outlines {
    private Outlines() {
    }

    public static int hashStep(int result, int factor, String value) {
        return DataClassUtil.combineHash(result, factor, value);
    }

    public static StringBuilder builder(String first, Object second, String third, Object fourth, String fifth) {
        return DataClassUtil.startBuilder(first, second, third, fourth, fifth);
    }
}
