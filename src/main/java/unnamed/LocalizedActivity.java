/*
 * Base activity that rewrites its context's configuration before attachment, so every screen uses
 * the app's chosen language and text size. attachBaseContext reads the system locales and font
 * scale, probes once per process whether the default typeface can draw Chinese, and reads the
 * saved settings through ResultHolder2. It then picks a language and attaches a configuration
 * context with a single locale and a scaled font, recording its inputs in the public fields.
 * onCreate records the application's recreateGeneration, and onStart recreates the activity when
 * that value has changed, so a settings change reaches activities that are already running.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Locale;

import androidx.activity.ComponentActivity;
import kotlin.NoWhenBranchMatchedException;

import org.miledex.android.MileDexApplication;

public abstract class LocalizedActivity extends ComponentActivity {
    /**
     * The language applied to the configuration; the constructor default of ENGLISH stays until
     * attachBaseContext runs.
     */
    public LanguageOption appLanguage;
    public float fontScale = 1.0f;
    public TextSizeOption fontSizeOption;
    /**
     * The recreateGeneration value read in onCreate; -1 until then.
     */
    public long lastAppVersion = -1;
    /**
     * The language derived from the system locales alone, whatever the saved choice is.
     */
    public LanguageOption resolvedLanguage;
    /**
     * The saved choice as read, which may be SYSTEM.
     */
    public LanguageOption selectedLanguage;
    public boolean useChineseGlyphs = true;
    // Whether the default typeface draws Chinese, probed once per process.
    private static Boolean chineseCache;

    public LocalizedActivity() {
        LanguageOption languageOption2 = LanguageOption.SYSTEM;
        this.selectedLanguage = languageOption2;
        LanguageOption languageOption3 = LanguageOption.ENGLISH;
        this.appLanguage = languageOption3;
        this.resolvedLanguage = languageOption3;
        this.fontSizeOption = TextSizeOption.NORMAL;
    }

    public final MileDexApplication getMileDexApplication() {
        Application application = getApplication();
        application.getClass();
        return (MileDexApplication) application;
    }

    @Override
    public final void attachBaseContext(Context context) {
        LanguageOption languageOption;
        context.getClass();
        Configuration configuration = context.getResources().getConfiguration();
        LocaleList locales = configuration.getLocales();
        locales.getClass();
        ArrayList arrayList = new ArrayList(locales.size());
        for (int index = 0; index < locales.size(); index++) {
            arrayList.add(locales.get(index));
        }
        float systemFontScale = configuration.fontScale;
        Float f = systemFontScale;
        // A scale of zero or below, or NaN, falls back to 1.0; e.g. 0.0 gives 1.0 and 1.3 stays
        // 1.3.
        if (!(systemFontScale > 0.0f)) {
            f = null;
        }
        float f2 = 1.0f;
        float floatValue = f != null ? f.floatValue() : 1.0f;
        Boolean bool = chineseCache;
        if (bool == null) {
            Paint paint = new Paint();
            paint.setTypeface(Typeface.DEFAULT);
            int i = 0;
            boolean z = true;
            loop0:
            while (true) {
                // Walks the sample string one code point at a time within its 4 chars, skipping
                // whitespace and stopping at the first code point the default typeface has no
                // glyph for; the outcome is cached in chineseCache.
                if (i >= 4) {
                    break;
                }
                int codePointAt = "简体中文".codePointAt(i);
                boolean isWhitespace = Character.isWhitespace(codePointAt);
                i += Character.charCount(codePointAt);
                if (isWhitespace) {
                    continue;
                } else {
                    char[] chars = Character.toChars(codePointAt);
                    chars.getClass();
                    if (!paint.hasGlyph(new String(chars))) {
                        z = false;
                        break loop0;
                    }
                }
            }
            bool = Boolean.valueOf(z);
            chineseCache = bool;
        }
        boolean booleanValue = bool.booleanValue();
        ResultHolder2 resultHolder2 = new ResultHolder2(context);
        LanguageOption language = resultHolder2.getLanguage();
        TextSizeOption textSize = resultHolder2.getTextSize();
        // Ordinal 0 follows the system locales; ordinals 1 and 2 are used as saved; ordinal 3
        // picks CHINESE_SIMPLIFIED only when the typeface can draw it, and ENGLISH otherwise.
        int ordinal = language.ordinal();
        if (ordinal == 0) {
            languageOption = AppScopes.localeToLanguage(arrayList, booleanValue);
        } else if (ordinal == 1 || ordinal == 2) {
            languageOption = language;
        } else if (ordinal != 3) {
            throw new NoWhenBranchMatchedException();
        } else {
            languageOption = booleanValue ? LanguageOption.CHINESE_SIMPLIFIED : LanguageOption.ENGLISH;
        }
        // Computed apart from the chosen language, so resolvedLanguage always reflects the system
        // locales.
        LanguageOption localeToLanguage = AppScopes.localeToLanguage(arrayList, booleanValue);
        Locale locale = languageOption.locale;
        // A language whose locale is null is applied as English.
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        if (floatValue > 0.0f) {
            f2 = floatValue;
        }
        // The final scale is the system scale times the saved size multiplier; e.g. a system scale
        // of 1.15 and a multiplier of 1.2 give 1.38.
        float f3 = f2 * textSize.multiplier;
        this.fontScale = floatValue;
        this.useChineseGlyphs = booleanValue;
        this.selectedLanguage = language;
        this.appLanguage = languageOption;
        this.resolvedLanguage = localeToLanguage;
        this.fontSizeOption = textSize;
        // A copy of the incoming configuration, so only the locale list and fontScale differ from
        // it.
        Configuration configuration2 = new Configuration(configuration);
        configuration2.setLocales(new LocaleList(locale));
        configuration2.fontScale = f3;
        super.attachBaseContext(context.createConfigurationContext(configuration2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.lastAppVersion = getMileDexApplication().recreateGeneration;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The generation differs when it was changed after this activity's onCreate; recreate()
        // builds a new instance, which runs attachBaseContext again with the current settings.
        if (this.lastAppVersion != getMileDexApplication().recreateGeneration) {
            recreate();
        }
    }
}
