/*
 * Static forwarding points: most members hand straight to AppScopes, and the lifecycle-scope
 * getters go to AndroidX's LifecycleOwnerKt. Several names lead to one call: getChangeCount and
 * countChanges make the same AppScopes call, configureWindow and applyEdgeToEdge both end in
 * setActivityStatusBar, and lifecycleScope, lifecycleScopeOf and scopeFor all return the owner's
 * lifecycle scope. No member keeps state.
 */
package unnamed;

import android.app.Activity;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.sqlite.SQLiteConnection;

/**
 * The number of rows the last statement on a connection changed.
 */
public final class AppUtils2 {
    private AppUtils2() {
    }

    public static int getChangeCount(SQLiteConnection connection) {
        return AppScopes.countChanges(connection);
    }

    public static int countChanges(SQLiteConnection connection) {
        return AppScopes.countChanges(connection);
    }
    // start:
    public static void setActivityStatusBar(Activity activity, boolean light) {
        AppScopes.setActivityStatusBar(activity, light);
    }

    /**
     * Gives the same result as setActivityStatusBar; applyEdgeToEdge reaches the status bar
     * through this method.
     */
    public static void configureWindow(Activity activity, boolean light) {
        setActivityStatusBar(activity, light);
    }

    public static LifecycleCoroutineScope getOrStart(LifecycleOwner owner) {
        return AppScopes.getOrStart(owner);
    }

    // settings: the profile screen's photo choice over recreation (absent: no change).
    public static PhotoSetAction readAvatarChange(android.os.Bundle state) {
        return AppScopes.readAvatarChange(state);
    }

    public static void writeAvatarChange(android.os.Bundle state, PhotoSetAction change) {
        AppScopes.writeAvatarChange(state, change);
    }

    // new group:
    public static kotlinx.coroutines.CoroutineScope lifecycleScope(androidx.lifecycle.LifecycleOwner owner) {
        // The AndroidX extension returns the owner's lifecycle scope, whose coroutines are
        // cancelled once that lifecycle is destroyed.
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // invite members:
    public static kotlinx.coroutines.CoroutineScope lifecycleScopeOf(androidx.lifecycle.LifecycleOwner owner) {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // change owner:
    public static kotlinx.coroutines.CoroutineScope scopeFor(androidx.lifecycle.LifecycleOwner owner) {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // media:
    public static ParsedPhotoMetadata parseImageMessage(String rawContent) {
        return AppScopes.parsePhotoMetadata(rawContent);
    }

    // media: the photo viewer
    public static void applyEdgeToEdge(Activity activity) {
        // Always passes light as false, so the photo viewer gets the same status-bar call as any
        // screen configured with false.
        configureWindow(activity, false);
    }

    public static DateFormatSettings createTimeFormatter(LocalizedActivity activity) {
        return AppScopes.buildFormatSettings(activity);
    }

    // formatted messages (MessageBodyParser):
    public static boolean isWhitespace(char c) {
        // Kotlin's test also accepts Unicode space characters such as the no-break space, which
        // Character.isWhitespace alone rejects.
        return kotlin.text.CharsKt.isWhitespace(c);
    }
}
