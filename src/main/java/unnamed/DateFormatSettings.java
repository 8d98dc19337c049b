package unnamed;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.function.BiFunction;

/**
 * The chat screens' date and time formats, captured once from the configuration: the locale, the
 * 24-hour choice, the zone, the labels of today and yesterday (the date rows) and the photo
 * viewer's patterns. patternSelector turns a date skeleton into the locale's pattern.
 */
public final class DateFormatSettings {
    public final Locale locale;
    public final boolean use24h;
    public final ZoneId zone;
    public final String todayLabel;
    public final String yesterdayLabel;
    public final String todayPattern;
    public final String yesterdayPattern;
    public final String datePattern;
    public final BiFunction<Locale, String, String> patternSelector;

    public DateFormatSettings(Locale locale, boolean use24h, ZoneId zone, String todayLabel, String yesterdayLabel,
                              String todayPattern, String yesterdayPattern, String datePattern,
                              BiFunction<Locale, String, String> patternSelector) {
        this.locale = locale;
        this.use24h = use24h;
        this.zone = zone;
        this.todayLabel = todayLabel;
        this.yesterdayLabel = yesterdayLabel;
        this.todayPattern = todayPattern;
        this.yesterdayPattern = yesterdayPattern;
        this.datePattern = datePattern;
        this.patternSelector = patternSelector;
    }

    /** The time of day of timestampMs in the zone: "Hm" or "hma" by the 24-hour choice. */
    public final String formatTime(long timestampMs) {
        String pattern = patternSelector.apply(locale, use24h ? "Hm" : "hma");
        return DateTimeFormatter.ofPattern(pattern, locale).format(Instant.ofEpochMilli(timestampMs).atZone(zone));
    }
}
