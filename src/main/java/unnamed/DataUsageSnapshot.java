/*
 * Immutable value holding one month's mobile and Wi-Fi byte counts, with equality and hashing over
 * all three fields.
 */
package unnamed;

import java.time.YearMonth;

public final class DataUsageSnapshot {
    public final YearMonth month;
    public final long mobileBytes;
    public final long wifiBytes;

    public DataUsageSnapshot(YearMonth month, long mobileBytes, long wifiBytes) {
        this.month = month;
        this.mobileBytes = mobileBytes;
        this.wifiBytes = wifiBytes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataUsageSnapshot)) {
            return false;
        }
        DataUsageSnapshot other = (DataUsageSnapshot) obj;
        return this.month.equals(other.month) && this.mobileBytes == other.mobileBytes && this.wifiBytes == other.wifiBytes;
    }

    public final int hashCode() {
        // month's hash is multiplied by 31 and mixed with mobileBytes through HashCodes.combine.
        // The wifiBytes long is then folded to an int by XOR of its high and low 32 bits, the same
        // way Long.hashCode does. A null month throws NullPointerException here and in equals.
        int hashCode = this.month.hashCode() * 31;
        int i = HashCodes.combine(this.mobileBytes, hashCode, 31);
        long wifi = this.wifiBytes;
        return i + ((int) (wifi ^ (wifi >>> 32)));
    }

    public final String toString() {
        return "DataUsageSnapshot(month=" + this.month + ", mobileBytes=" + this.mobileBytes + ", wifiBytes=" + this.wifiBytes + ')';
    }
}
