/*
 * Immutable point in time held as whole seconds plus a nanosecond part. It is ordered by seconds
 * and then nanos, and its toString prints a calendar date and time ending in Z.
 */
package unnamed;

import java.io.Serializable;

public final class Instant implements Comparable, Serializable {
    public static final Instant MIN = new Instant(0, -31557014167219200L);
    /**
     * One second below the constructor's exclusive upper bound, which makes it the largest seconds
     * value it accepts.
     */
    public static final Instant MAX = new Instant(999999999, 31556889864403199L);
    public final long seconds;
    public final int nanos;

    public Instant(int i, long j) {
        this.seconds = j;
        this.nanos = i;
        // Only seconds is range-checked; nanos is stored as given.
        if (-31557014167219200L > j || j >= 31556889864403200L) {
            qx.g("Instant exceeds minimum or maximum instant");
            throw null;
        }
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        Instant instant = (Instant) obj;
        instant.getClass();
        // Nanos decide only ties in seconds, so 5 s with 900 ns sorts before 6 s with 0 ns.
        int compareLongs = zb0.g(this.seconds, instant.seconds);
        return compareLongs != 0 ? compareLongs : zb0.f(this.nanos, instant.nanos);
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof Instant) && this.seconds == ((Instant) obj).seconds && this.nanos == ((Instant) obj).nanos);
    }

    public final int hashCode() {
        return Long.hashCode(this.seconds) + (this.nanos * 51);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        long j = this.seconds;
        // floor division and floor modulo by the seconds of a day
        long j3 = j / 86400;
        if ((j ^ 86400) < 0 && j3 * 86400 != j) {
            j3--;
        }
        long j4 = j % 86400;
        // Branch-free floor modulo, which adds 86400 when the remainder is negative. For example,
        // -1 second gives day -1 and 86399 seconds into it.
        int i = (int) (j4 + ((((j4 ^ 86400) & (-j4 | j4)) >> 63) & 86400));
        long j5 = j3 + 719468;
        long j6 = 0;
        // For a negative day count, whole 146097-day cycles of 400 years move into j6, so the
        // division below works on a count that is not negative.
        if (j5 < 0) {
            long j7 = ((j5 + 1) / 146097) - 1;
            j6 = j7 * 400;
            j5 += (-j7) * 146097;
        }
        // Estimates the year and then backs up one year if the day within the year comes out
        // negative.
        long j8 = ((j5 * 400) + 591) / 146097;
        long j9 = j5 - ((j8 / 400) + (((j8 / 4) + (j8 * 365)) - (j8 / 100)));
        if (j9 < 0) {
            j8--;
            j9 = j5 - ((j8 / 400) + (((j8 / 4) + (365 * j8)) - (j8 / 100)));
        }
        long j10 = j8 + j6;
        int i2 = (int) j9;
        // i3 counts months in a year that starts in March: 0 gives month 3, and 10 and 11 give
        // months 1 and 2. Those two belong to the next calendar year, so i6 adds i3 / 10.
        int i3 = ((i2 * 5) + 2) / 153;
        int i4 = ((i3 + 2) % 12) + 1;
        int i5 = (i2 - (((i3 * 306) + 5) / 10)) + 1;
        int i6 = (int) (j10 + (i3 / 10));
        int i7 = i / 3600;
        int i8 = i - (i7 * 3600);
        int i9 = i8 / 60;
        int i10 = i8 - (i9 * 60);
        // Years below 1000 in magnitude are padded to four digits through the extra 10000. For
        // example, 987 becomes 10987 and then 0987, and -5 becomes -10005 and then -0005.
        if (Math.abs(i6) < 1000) {
            StringBuilder sb2 = new StringBuilder();
            if (i6 >= 0) {
                sb2.append(i6 + 10000);
                sb2.deleteCharAt(0);
            } else {
                sb2.append(i6 - 10000);
                sb2.deleteCharAt(1);
            }
            sb.append((CharSequence) sb2);
        } else {
            // Years of 10000 or more get a leading plus sign.
            if (i6 >= 10000) {
                sb.append('+');
            }
            sb.append(i6);
        }
        sb.append('-');
        x8.v(sb, sb, i4);
        sb.append('-');
        x8.v(sb, sb, i5);
        sb.append('T');
        x8.v(sb, sb, i7);
        sb.append(':');
        x8.v(sb, sb, i9);
        sb.append(':');
        x8.v(sb, sb, i10);
        int i11 = this.nanos;
        if (i11 != 0) {
            sb.append('.');
            int i12 = 0;
            int[] iArr;
            while (true) {
                iArr = x8.d;
                if (i11 % iArr[i12 + 1] != 0) {
                    break;
                }
                i12++;
            }
            // i12 counts the leading entries of x8.d that divide the nanos. i13 rounds that count
            // down to a multiple of three before the digits are formed.
            int i13 = i12 - (i12 % 3);
            String valueOf = String.valueOf((i11 / iArr[i13]) + iArr[9 - i13]);
            valueOf.getClass();
            String substring = valueOf.substring(1);
            sb.append(substring);
        }
        sb.append('Z');
        return sb.toString();
    }
}
