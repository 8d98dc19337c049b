/*
 * Registers the device's push token with the chat server when it is new or stale. refreshToken
 * launches a registration task on a shared IO scope. registerIfNeeded checks that the session is
 * active, then works under a process-wide lock. It compares the token against the record saved in
 * the "miledex_push" preferences, calls the push API, and saves a new record only when
 * registration succeeds and the session is still active.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.miledex.android.MileDexApplication
import unnamed.AccountStatus as SessionStatus
import unnamed.ResultHolder2 as LanguagePreference
import unnamed.Session as ChatSyncController

object PushTokenRegistrar {

    @JvmField
    val lock = Mutex()

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun refreshToken(context: Context) {
        // Contexts whose application is not a MileDexApplication are ignored silently.
        val application = context.applicationContext as? MileDexApplication ?: return
        scope.launch(block = PushRegisterTask(application, null, 0))
    }

    @JvmStatic
    fun selectLocale(application: MileDexApplication, preference: LanguagePreference): String {
        val locales = application.resources.configuration.locales
        // The device locales are copied in their configured order, which is what matchLocale
        // chooses from.
        val list = (0 until locales.size()).map { locales.get(it) }
        return matchLocale(preference.preferredTag(), list, fallbackLocale()).tag
    }

    suspend fun registerIfNeeded(application: MileDexApplication) {
        val controller = application.client() as ChatSyncController
        if (controller.sessionStatus.value != SessionStatus.ACTIVE) {
            return
        }
        lock.withLock {
            // Status is checked again after taking the lock, because it can change while the
            // caller waits.
            if (controller.sessionStatus.value != SessionStatus.ACTIVE) {
                return
            }
            val userId = controller.accountInfo.value?.userId ?: return
            val prefs = application.applicationContext.getSharedPreferences("miledex_push", 0)
            // Registration is skipped while these configuration values are blank.
            if ("".isBlank() || "".isBlank() || "".isBlank() || "".isBlank()) {
                return
            }
            val token = prefs.getString("fcm_token", null)
            val now = System.currentTimeMillis()
            val serverUrl = controller.serverUrl
            var stored: StoredRegistration? = null
            // The saved record is built only when all five keys are present. A partial record
            // stays null and forces a new registration.
            val storedToken = prefs.getString("reg_token", null)
            if (storedToken != null) {
                val storedServerUrl = prefs.getString("reg_server_url", null)
                if (storedServerUrl != null) {
                    val storedUserId = prefs.getString("reg_user_id", null)
                    if (storedUserId != null && prefs.contains("reg_version_code") && prefs.contains("reg_at_ms")) {
                        stored = StoredRegistration(
                            prefs.getInt("reg_version_code", -1),
                            prefs.getLong("reg_at_ms", 0L),
                            storedToken,
                            storedServerUrl,
                            storedUserId
                        )
                    }
                }
            }
            // An unchanged registration younger than seven days is kept.
            if (token == null || token.isBlank() ||
                stored != null && stored.token == token && stored.versionCode == 11 &&
                stored.serverUrl == serverUrl && stored.userId == userId &&
                now - stored.registeredAtMs <= 604800000L
            ) {
                return
            }
            // This is reached when the token, version, server, or user differs, or the record is
            // old. For example, 8 days is 691200000 ms, which exceeds 604800000.
            val language = selectLocale(application, application.languagePreference)
            val registered = controller.pushApi.register("fcm", token, language)
            // Status is checked again after the network call, so a logout during registration
            // leaves nothing recorded. The server URL is also read again when saving.
            if (registered && controller.sessionStatus.value == SessionStatus.ACTIVE) {
                // Nothing is saved after a failed attempt, so the next call retries. commit writes
                // synchronously on the IO thread.
                prefs.edit()
                    .putString("reg_token", token)
                    .putInt("reg_version_code", 11)
                    .putString("reg_server_url", controller.serverUrl)
                    .putString("reg_user_id", userId)
                    .putLong("reg_at_ms", System.currentTimeMillis())
                    .commit()
            }
        }
    }
}
