/*
 * Formats a non-negative count as text in thousands or millions. The count is rounded to thousands
 * to choose a branch: under 1000 thousands it is shown as whole thousands through smallFormat, and
 * otherwise as millions with exactly one decimal through largeFormat. The instance locale controls
 * both the digits and String.format. Negative input is clamped to zero.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

public final class CompactNumberFormatter {
    public final Locale locale;
    public final String smallFormat;
    public final String largeFormat;

    public CompactNumberFormatter(String smallFormat, String largeFormat, Locale locale) {
        this.locale = locale;
        this.smallFormat = smallFormat;
        this.largeFormat = largeFormat;
    }

    public final String format(long value) {
        if (value < 0) value = 0;
        double valueK = value / 1000.0;
        // u, the count in thousands after rounding, picks the branch; for example 1,500,000 gives
        // 1500, so the millions branch prints 1.5.
        long u = Errors.round(valueK);
        Locale loc = this.locale;
        if (u < 1000L) {
            String fmt = this.smallFormat;
            Object[] args = new Object[1];
            NumberFormat nf = NumberFormat.getIntegerInstance(loc);
            // Grouping is disabled, so the number is written with no digit separators.
            nf.setGroupingUsed(false);
            args[0] = nf.format(u);
            Object[] arr = Arrays.copyOf(args, 1);
            return String.format(loc, fmt, arr);
        } else {
            String fmt = this.largeFormat;
            double valueMillions = value / 1000000.0;
            Object[] args = new Object[1];
            NumberFormat nf = NumberFormat.getNumberInstance(loc);
            nf.setMaximumFractionDigits(1);
            nf.setMinimumFractionDigits(1);
            nf.setGroupingUsed(false);
            args[0] = nf.format(valueMillions);
            Object[] arr = Arrays.copyOf(args, 1);
            return String.format(loc, fmt, arr);
        }
    }

    /**
     * Picks the branch by rounding threshold rather than value and returns only the bare number,
     * with no smallFormat or largeFormat; for example, a threshold of 2,000,000 puts a value of
     * 300,000 in the millions branch as 0.3.
     */
    public final String formatWithThreshold(long value, long threshold) {
        if (value < 0) value = 0;
        if (threshold < 0) threshold = 0;
        double thresholdK = threshold / 1000.0;
        long u = Errors.round(thresholdK);
        Locale loc = this.locale;
        if (u < 1000L) {
            long roundedThousands = Errors.round(value / 1000.0);
            NumberFormat nf = NumberFormat.getIntegerInstance(loc);
            nf.setGroupingUsed(false);
            return nf.format(roundedThousands);
        } else {
            NumberFormat nf = NumberFormat.getNumberInstance(loc);
            nf.setMaximumFractionDigits(1);
            nf.setMinimumFractionDigits(1);
            nf.setGroupingUsed(false);
            return nf.format(value / 1000000.0);
        }
    }
}
