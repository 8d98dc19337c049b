package unnamed;

import android.content.res.Configuration;
import android.text.format.DateFormat;

import java.time.ZoneId;
import java.util.Locale;

import org.miledex.android.R;

/**
 * Merged static string-building helpers of the data classes' toString and hashCode; only the
 * members called are here.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String first, Object second, String third) {
        return first + second + third;
    }

    public static String concat(String first, Object second, String third, Object fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static StringBuilder concat5(String first, Object second, String third, Object fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static String concatTail(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder newBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return concat5(first, second, third, fourth, fifth);
    }

    public static String appendWithSuffix(StringBuilder builder, Object value, String suffix) {
        return concatTail(builder, value, suffix);
    }

    public static int combineString(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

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

    // conversation timeline (moved from AppScopes.buildFormatSettings): the chat screen's date formats.
   /**
    * Locale, 24-hour setting, zone and strings are captured at call time, so later system changes
    * need a fresh call. An empty locale list falls back to English.
    */
   public static DateFormatSettings mediaLoaderOf(LocalizedActivity $this$buildFormatSettings) {
      Configuration config = $this$buildFormatSettings.getResources().getConfiguration();
      Locale active = config.getLocales().isEmpty() ? Locale.ENGLISH : config.getLocales().get(0);
      active.getClass();
      boolean use24h = DateFormat.is24HourFormat($this$buildFormatSettings);
      ZoneId zoneIdSystem = ZoneId.systemDefault();
      zoneIdSystem.getClass();
      String today = $this$buildFormatSettings.getString(R.string.common_today);
      today.getClass();
      String yesterday = $this$buildFormatSettings.getString(R.string.common_yesterday);
      yesterday.getClass();
      String viewerToday = $this$buildFormatSettings.getString(R.string.chat_viewer_today);
      viewerToday.getClass();
      String viewerYesterday = $this$buildFormatSettings.getString(R.string.chat_viewer_yesterday);
      viewerYesterday.getClass();
      String viewerDate = $this$buildFormatSettings.getString(R.string.chat_viewer_date);
      viewerDate.getClass();
      return new DateFormatSettings(active, use24h, zoneIdSystem, today, yesterday, viewerToday, viewerYesterday, viewerDate, DateFormat::getBestDateTimePattern);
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
