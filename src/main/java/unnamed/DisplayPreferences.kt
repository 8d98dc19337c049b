package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Shared holder whose [kind] decides which role [payload] plays. Only kind 8, the display
 * preferences, is built; the other kinds are parked in src/unbuilt/java/unnamed/ResultHolder2.kt.
 */
class ResultHolder2 {
    /**
     * Selects which role payload plays; every cast of payload below assumes the matching kind was
     * used to construct this holder.
     */
    val kind: Byte
    var payload: Any?

    constructor(context: Context) {
        this.kind = 8
        this.payload = context.getSharedPreferences("miledex_display_prefs", Context.MODE_PRIVATE)
    }

    val language: LanguageOption
        get() {
            // A missing or unrecognized stored code falls back to SYSTEM.
            val code = (payload as SharedPreferences).getString(
                "language",
                null
            )
            for (value in LanguageOption.options) {
                if (value.code == code) {
                    return value
                }
            }
            return LanguageOption.SYSTEM
        }

    val textSize: TextSizeOption
        get() {
            // A missing or unrecognized stored key falls back to NORMAL.
            val stored = (payload as SharedPreferences).getString("text_size", null)
            for (value in TextSizeOption.options) {
                if (value.key == stored) {
                    return value
                }
            }
            return TextSizeOption.NORMAL
        }
    // Saved with commit so the recreated screens read the new value in attachBaseContext.
    fun saveLanguage(option: LanguageOption) {
        (payload as SharedPreferences).edit().putString("language", option.code).commit()
    }

    fun saveTextSize(option: TextSizeOption) {
        (payload as SharedPreferences).edit().putString("text_size", option.key).commit()
    }
}
