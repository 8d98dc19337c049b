/*
 * Folds fields into hash codes, and text for toString. Every hash step has one shape: it adds the
 * value's hash to the running result and then multiplies by factor, so a data class chains one
 * call per field. Several names run that same step and differ only in the order of their
 * arguments, which follows each caller. The builder methods start a StringBuilder from five parts,
 * and concatTail or appendWithSuffix add the last value and suffix and return the finished string.
 */
package unnamed;




/**
 * Merged static string-building helpers of the data classes' toString and hashCode; only the
 * members called are here.
 */
public final class Strings {
    private Strings() {
    }

    /**
     * A null second part is appended as the text null, not rejected.
     */
    public static String concat(String first, Object second, String third) {
        return first + second + third;
    }

    public static String concat(String first, Object second, String third, Object fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static StringBuilder concat5(String first, Object second, String third, Object fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Completes a builder made by concat5 or newBuilder; it appends to that same builder and
     * returns its text.
     */
    public static String concatTail(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder newBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return concat5(first, second, third, fourth, fifth);
    }

    public static String appendWithSuffix(StringBuilder builder, Object value, String suffix) {
        return concatTail(builder, value, suffix);
    }

    /**
     * Example: result 0, factor 31 and value "a" (hash 97) give 97 * 31 = 3007; a null value
     * throws NullPointerException, and large results wrap around in int arithmetic.
     */
    public static int combineString(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    /**
     * Here the value comes first, before result and factor, unlike combineString.
     */
    public static int combineInt(int value, int result, int factor) {
        return (result + Integer.hashCode(value)) * factor;
    }

    public static int combineBoolean(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    public static int mixHash(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    public static int mixLongHash(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }

    public static StringBuilder startBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return concat5(first, second, third, fourth, fifth);
    }

    /** The chat screen's equality check, null-safe. */
    public static boolean areEqual(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }

    /** Hands on to kotlin.text: true for an empty string or one of whitespace only. */
    public static boolean isBlank(CharSequence value) {
        return kotlin.text.StringsKt.isBlank(value);
    }


    // media2:
    /** One step of a data class's hashCode for a long field. */
    public static int combine(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }
   // media:
   public static int addHash(int result, int factor, String value) {
      return (result + value.hashCode()) * factor;
   }

    // photo thumbnail info:
    public static int mix(int value, int result, int factor) {
        return combineInt(value, result, factor);
    }

    // encoded image:
    public static int hashInt(int value, int result, int factor) {
        return combineInt(value, result, factor);
    }

    public static int hashLong(long value, int result, int factor) {
        return mixLongHash(value, result, factor);
    }
}
