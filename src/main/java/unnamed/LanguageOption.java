package unnamed;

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

}
