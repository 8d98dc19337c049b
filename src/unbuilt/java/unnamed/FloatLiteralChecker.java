/*
 * Static check on text that accepts Java-style floating-point literals with optional suffixes and
 * exponents.
 */
package unnamed;

public abstract class FloatLiteralChecker extends NumberParserBase {
    // Accepts text, ignoring leading and trailing control and space characters, that is a signed or unsigned
    // decimal literal, a hexadecimal literal with a 'p' exponent, NaN or Infinity, optionally ending in f or d.
    public static final boolean isFloatLiteral(String text) {
        int last = text.length() - 1;
        int start = 0;
        // Skips leading characters at or below ' '; blank or empty text never enters the body and
        // falls through to false.
        while (start <= last) {
            if (text.charAt(start) <= ' ') {
                start++;
                continue;
            }
            while (last > start && text.charAt(last) <= ' ') last--;
            if (text.charAt(start) == '+' || text.charAt(start) == '-') start++;
            // A bare sign such as "-" is rejected.
            if (start > last) return false;
            boolean hex;
            if (text.charAt(start) == '0') {
                // A lone "0" is accepted at once.
                if (start + 1 > last) return true;
                char h = text.charAt(start + 1);
                if ((h | 0x20) == 'x') {
                    start += 2;
                    int i;
                    for (i = start; i <= last; i++) {
                        char c = text.charAt(i);
                        // Stops at the first non-hex character. Masking with 0xffff makes
                        // characters below '0' wrap to large values, so one unsigned comparison
                        // tests both bounds; for example, '/' gives 0xffff, not -1.
                        if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) break;
                    }
                    boolean intPart = (start != i);
                    if (i <= last) {
                        boolean fracPart;
                        if (text.charAt(i) == '.') {
                            i++;
                            for (start = i; start <= last; start++) {
                                char c = text.charAt(start);
                                if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) break;
                            }
                            fracPart = (i != start);
                        } else {
                            start = i;
                            fracPart = false;
                        }
                        // A hex mantissa needs at least one digit on either side of the point, so
                        // "0x." is rejected.
                        if (!intPart && !fracPart) start = -1;
                    } else {
                        start = -1;
                    }
                    // A hex literal must go on to a 'p' exponent: "0x1A" fails here, while "0x1p3"
                    // passes.
                    if (start == -1 || start > last) return false;
                    hex = true;
                } else {
                    hex = false;
                }
            } else {
                hex = false;
            }
            if (!hex) {
                int intSize;
                for (intSize = start; intSize <= last && (text.charAt(intSize) - '0' & 0xffff) < 10; intSize++) {
                }
                boolean intPart = (start != intSize);
                // All digits to the end means a plain integer such as "123", accepted at the check
                // below.
                if (intSize > last) {
                    start = intSize;
                } else {
                    boolean fracPart;
                    if (text.charAt(intSize) == '.') {
                        intSize++;
                        for (start = intSize; start <= last && (text.charAt(start) - '0' & 0xffff) < 10; start++) {
                        }
                        fracPart = (intSize != start);
                    } else {
                        start = intSize;
                        fracPart = false;
                    }
                    // With no digits on either side of the point, only exactly "NaN" (3
                    // characters) or "Infinity" (8 characters) may remain, so "-Infinity" passes.
                    if (!intPart && !fracPart) {
                        String expect;
                        if (last == start + 2) expect = "NaN";
                        else if (last == start + 7) expect = "Infinity";
                        else expect = null;
                        if (expect != null && StringHelpers.indexOf(text, expect, start, false) == start) start = last + 1;
                        else start = -1;
                    }
                }
                if (start == -1) return false;
                if (start > last) return true;
            }
            int end = start + 1;
            // ORing with 0x20 lowercases an ASCII letter, so 'E', 'P', 'F' and 'D' match too.
            int exp = text.charAt(start) | 0x20;
            if (exp != (hex ? 'p' : 'e')) {
                // Without an exponent, only a single trailing f or d on a decimal is allowed:
                // "1.5f" passes, while "1.5fx" and "0x1f" do not.
                return !hex && (exp == 'f' || exp == 'd') && end > last;
            }
            // The exponent needs digits after its marker and optional sign: "1e" and "1e+" fail.
            if (end > last) return false;
            if (text.charAt(end) == '+' || text.charAt(end) == '-') {
                end = start + 2;
                if (end > last) return false;
            }
            int digits = end;
            while (end <= last) {
                if ((text.charAt(end) - '0' & 0xffff) < 10) {
                    end++;
                    continue;
                }
                // A non-digit is allowed only as the very last character, as f or d after at least
                // one exponent digit: "1e5f" passes, "1ef" fails.
                if (end == last) {
                    int suffix = text.charAt(end) | 0x20;
                    return end > digits && (suffix == 'f' || suffix == 'd');
                }
                return false;
            }
            return true;
        }
        return false;
    }
}
