package unnamed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's languages. SYSTEM follows the device's locales; the order is fixed by
 * LocalizedActivity and the language screen, which switch on the ordinal.
 */
public enum LanguageOption {
    SYSTEM(null, null, "system"),
    ENGLISH(Locale.ENGLISH, "English", "en"),
    FRENCH(Locale.FRENCH, "Français", "fr"),
    CHINESE_SIMPLIFIED(Locale.SIMPLIFIED_CHINESE, "简体中文", "zh");

    public static final LanguageOption[] options = values();

    public final Locale locale;
    public final String displayName;
    /** The value saved under "language" in the display preferences. */
    public final String code;

    LanguageOption(Locale locale, String displayName, String code) {
        this.locale = locale;
        this.displayName = displayName;
        this.code = code;
    }

    /**
     * The first locale decides, and an empty list means English. Chinese maps to simplified Chinese
     * only when the flag is set and the locale has the Hans script, or has no script and a country
     * that is empty, CN or SG. So zh-TW and zh-Hant fall back to English. Hash matches are
     * confirmed with equals.
     */
    public static LanguageOption localeToLanguage(ArrayList localeList, boolean simplifiedChineseEnabled) {
        Locale locale = localeList.isEmpty() ? null : (Locale) localeList.get(0);
        if (locale == null) {
            return LanguageOption.ENGLISH;
        }

        String language = locale.getLanguage();
        language.getClass();
        Locale usLocale = Locale.US;
        usLocale.getClass();
        String lowerLanguage = language.toLowerCase(usLocale);
        lowerLanguage.getClass();
        int hashCode = lowerLanguage.hashCode();
        if (hashCode != 3241) {
            if (hashCode != 3276) {
                if (hashCode == 3886 && lowerLanguage.equals("zh")) {
                    String script = locale.getScript();
                    String country = locale.getCountry();
                    country.getClass();
                    String upperCountry = country.toUpperCase(usLocale);
                    upperCountry.getClass();
                    if (!Checks.areEqual(script, "Hans")) {
                        script.getClass();
                        if (script.length() != 0 || upperCountry.length() != 0 && !upperCountry.equals("CN") && !upperCountry.equals("SG")) {
                            return LanguageOption.ENGLISH;
                        }
                    }

                    if (simplifiedChineseEnabled) {
                        return LanguageOption.CHINESE_SIMPLIFIED;
                    }

                    return LanguageOption.ENGLISH;
                }
            } else if (lowerLanguage.equals("fr")) {
                return LanguageOption.FRENCH;
            }
        } else if (lowerLanguage.equals("en")) {
            return LanguageOption.ENGLISH;
        }

        return LanguageOption.ENGLISH;
    }
}
