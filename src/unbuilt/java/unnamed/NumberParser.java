/*
 * Parses signed integers into Integer or Long. It returns null rather than throwing for empty,
 * sign-only, non-digit or overflowing input. throwNumberFormatException is a separate helper for
 * callers that need an exception instead. Both parsers negate the accumulated value at the end
 * unless a minus sign was seen.
 */
package unnamed;

public abstract class NumberParser extends FloatLiteralChecker {

    public static final void throwNumberFormatException(String str) {

        throw new NumberFormatException("Invalid number format: '" + str + "'");
    }

    // Digits are accumulated as a negative value so that the minimum value fits.
    public static Integer parseIntOrNull(int i, String str) {


        boolean z;

        if (str == null) {
            throw null;
        }
        // The radix is checked by CharUtils.checkRadix before any character is read.
        CharUtils.checkRadix(i);
        int length = str.length();
        int i2 = 0;
        if (length != 0) {
            int charAt = str.charAt(0);
            // i3 is the negated limit: -Integer.MAX_VALUE for unsigned or plus-signed input, and
            // Integer.MIN_VALUE after a minus sign.
            int i3 = -2147483647;
            // A first character below '0' (code 48) must be '+' (43) or '-' (45) and cannot stand
            // alone. For example, "-" returns null and "*5" returns null.
            if (charAt < 48) {
                if (length == 1) {
                    return null;
                }
                i2 = 1;
                if (charAt == 43) {
                    z = false;
                } else if (charAt == 45) {
                    i3 = Integer.MIN_VALUE;
                    z = true;
                } else {
                    return null;
                }
            } else {
                z = false;
            }

            // i4 holds an initial bound. Once the accumulator drops below it, the bound is
            // recomputed as limit / radix, and falling below that as well means the next multiply
            // would overflow.
            int i4 = -59652323;
            int i5 = 0;
            while (i2 < length) {
                int digit = Character.digit((int) str.charAt(i2), i);
                if (digit >= 0) {
                    if (i5 < i4) {
                        if (i4 == -59652323) {
                            int i6 = i3 / i;
                            i4 = i6;
                            if (i5 < i6) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                    // Checks that subtracting the next digit stays at or above the limit. For
                    // "2147483648", the last step compares -2147483640 with -2147483647 + 8 =
                    // -2147483639 and returns null. "-2147483648" has the limit Integer.MIN_VALUE
                    // and succeeds.
                    int i7 = i5 * i;
                    int i8 = i3 + digit;
                    if (i7 < i8) {
                        return null;
                    }
                    i5 = i7 - digit;
                    i2++;
                } else {
                    return null;
                }
            }
            // With a minus sign, the negative accumulator is returned as it is. Otherwise it is
            // negated, which cannot overflow because positive input is capped at
            // -Integer.MAX_VALUE.
            if (z) {
                return Integer.valueOf(i5);
            }
            return Integer.valueOf(-i5);
        }

        return null;
    }

    public static Long parseLongOrNull(String str) {


        boolean z;

        if (str == null) {
            throw null;
        }
        // parseLongOrNull is fixed to radix 10 and follows the same steps as parseIntOrNull with
        // long limits.
        CharUtils.checkRadix(10);
        int length = str.length();
        int i = 0;
        if (length != 0) {
            char charAt = str.charAt(0);
            long j = -9223372036854775807L;
            if (charAt < '0') {
                if (length == 1) {
                    return null;
                }
                i = 1;
                if (charAt == '+') {
                    z = false;
                } else if (charAt == '-') {
                    j = Long.MIN_VALUE;
                    z = true;
                } else {
                    return null;
                }
            } else {
                z = false;
            }

            long j4 = -256204778801521550L;
            long j2 = 0;

            while (i < length) {
                int digit = Character.digit((int) str.charAt(i), 10);
                if (digit >= 0) {
                    if (j2 < j4) {
                        if (j4 == -256204778801521550L) {
                            j4 = j / 10L;
                            if (j2 < j4) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                    long j3 = j2 * 10L;
                    // For example, "9223372036854775808" fails here: the last multiply gives
                    // -9223372036854775800, which is below -Long.MAX_VALUE + 8.
                    if (j3 < j + ((long) digit)) {
                        return null;
                    }
                    j2 = j3 - ((long) digit);
                    i++;
                } else {
                    return null;
                }
            }
            if (z) {
                return Long.valueOf(j2);
            }
            return Long.valueOf(-j2);
        }

        return null;
    }
}
