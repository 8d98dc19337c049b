/*
 * Per-month data-usage record with required month text, mobile and Wi-Fi byte counts that default
 * to 0, and optional rx and tx counts that default to null. The mask constructor rebuilds a record
 * from decoded fields, while the plain constructor and copy build one directly. toMonthlyUsage
 * turns the record into a DataUsageSnapshot keyed by YearMonth.
 */
package unnamed;

import java.time.YearMonth;
import java.util.Objects;

public final class StoredUsage {
   public static final StoredUsageCompanion Companion = new StoredUsageCompanion();
   public final String month;
   public final long mobileBytes;
   public final long wifiBytes;
   public final Long rxBytes;
   public final Long txBytes;

   /**
    * seen has one bit per field in declaration order: 1 month, 2 mobileBytes, 4 wifiBytes, 8
    * rxBytes and 0x10 txBytes. A missing month bit goes to CommonUtils.throwMissingField, and
    * other missing bits take defaults. For example, seen = 5 keeps month and wifiBytes, sets
    * mobileBytes to 0 and leaves rxBytes and txBytes null.
    */
   public StoredUsage(int seen, String month, long mobileBytes, long wifiBytes, Long rxBytes, Long txBytes) {
      if (1 != (seen & 1)) {
         CommonUtils.throwMissingField(seen, 1, StoredUsageSerializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.month = month;
      if ((seen & 2) == 0) {
         this.mobileBytes = 0L;
      } else {
         this.mobileBytes = mobileBytes;
      }
      if ((seen & 4) == 0) {
         this.wifiBytes = 0L;
      } else {
         this.wifiBytes = wifiBytes;
      }
      if ((seen & 8) == 0) {
         this.rxBytes = null;
      } else {
         this.rxBytes = rxBytes;
      }
      if ((seen & 0x10) == 0) {
         this.txBytes = null;
      } else {
         this.txBytes = txBytes;
      }
   }

   public StoredUsage(String month, long mobileBytes, long wifiBytes, Long rxBytes, Long txBytes) {
      this.month = month;
      this.mobileBytes = mobileBytes;
      this.wifiBytes = wifiBytes;
      this.rxBytes = rxBytes;
      this.txBytes = txBytes;
   }

   // Only month, rxBytes and txBytes fall back to the given usage's values when their mask bit is set.
   public static StoredUsage copy(StoredUsage usage, String month, long mobileBytes, long wifiBytes, Long rxBytes, Long txBytes, int mask) {
      // The mask bits reuse the field bits of the decoding constructor, and mobileBytes and
      // wifiBytes always come from the arguments.
      String newMonth = (mask & 1) != 0 ? usage.month : month;
      Long newRxBytes = (mask & 8) != 0 ? usage.rxBytes : rxBytes;
      Long newTxBytes = (mask & 0x10) != 0 ? usage.txBytes : txBytes;
      return new StoredUsage(newMonth, mobileBytes, wifiBytes, newRxBytes, newTxBytes);
   }

   public final DataUsageSnapshot toMonthlyUsage() {
      // month must be in YearMonth's ISO year-month form, or parse throws DateTimeParseException.
      // The rx and tx counts are not carried over.
      return new DataUsageSnapshot(Objects.requireNonNull(YearMonth.parse(month)), mobileBytes, wifiBytes);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StoredUsage)) {
         return false;
      } else {
         StoredUsage that = (StoredUsage)other;
         if (!CommonUtils.areEqual(month, that.month)) {
            return false;
         } else if (mobileBytes != that.mobileBytes) {
            return false;
         } else if (wifiBytes != that.wifiBytes) {
            return false;
         } else if (!CommonUtils.areEqual(rxBytes, that.rxBytes)) {
            return false;
         } else {
            return CommonUtils.areEqual(txBytes, that.txBytes);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Hashes the same five fields that equals compares, counting a null rx or tx as 0, so equal
      // records give equal hashes.
      int result = month.hashCode();
      result = Strings.combine(mobileBytes, result * 31, 31);
      result = Strings.combine(wifiBytes, result, 31);
      Long value = rxBytes;
      int txHash = 0;
      int partial = result + (value == null ? 0 : value.hashCode());
      value = txBytes;
      if (value != null) {
         txHash = value.hashCode();
      }

      return partial * 31 + txHash;
   }

   @Override
   public final String toString() {
      return "StoredUsage(month=" + month + ", mobileBytes=" + mobileBytes + ", wifiBytes=" + wifiBytes + ", rxBytes=" + rxBytes + ", txBytes=" + txBytes + ")";
   }
}
