/*
 * Holds shared preference keys and token-type labels as constants, and binds a settings store to a
 * fixed preferences name after making sure the app context is initialized.
 */
package unnamed;

public final class FcmTokenStore {
    public static final PreferenceKey pushTag = new PreferenceKey("|S||P|");
    public static final PreferenceKey idTag = new PreferenceKey("|S|id");
    public static final String[] tokenTypes = {"*", "FCM", "GCM", ""};
    public final SettingsHolder store;
    public String token;

    public FcmTokenStore(AppContext appContext) {
        Object obj = SettingsHolder.defaults;
        appContext.ensureInitialized();
        this.store = new SettingsHolder(null, "com.google.android.gms.appid");
        appContext.ensureInitialized();
        throw null;
    }
}
