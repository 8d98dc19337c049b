package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

/**
 * The time of a chat row's newest item: the clock time for today, `yesterday` for the day before,
 * else the date (with the year only when it differs from now's).
 */
public final class TimeFormatter {
    public final ZoneId zone;
    public final String yesterday;
    public final DateTimeFormatter timeFormat;
    public final DateTimeFormatter dayFormat;
    public final DateTimeFormatter dateFormat;

    public TimeFormatter(java.util.Locale locale, boolean is24Hour, ZoneId zone, String yesterday) {
        this.zone = zone;
        this.yesterday = yesterday;
        this.timeFormat = DateTimeFormatter.ofPattern(is24Hour ? "HH:mm" : "h:mm a", locale);
        this.dayFormat = DateTimeFormatter.ofPattern("d MMM", locale);
        this.dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(locale);
    }

    public final String format(long atMs, long nowMs) {
        ZonedDateTime at = Instant.ofEpochMilli(atMs).atZone(zone);
        LocalDate today = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate();
        LocalDate day = at.toLocalDate();
        if (day.equals(today)) {
            return timeFormat.format(at);
        }
        if (day.equals(today.minusDays(1))) {
            return yesterday;
        }
        return day.getYear() == today.getYear() ? dayFormat.format(at) : dateFormat.format(at);
    }
}
