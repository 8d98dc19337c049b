/*
 * What PushTokenRegistrar.kt names and the tree does not hold: its launch block, the saved
 * registration, and the members it reads on the application and the Session (the session status,
 * the account, the server, the push API, the language choice) under the names it uses.
 */
package unnamed

import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.miledex.android.MileDexApplication

/** refreshToken's launch block: one registerIfNeeded for the application (kind 0, no completion). */
class PushRegisterTask(
    @JvmField val application: MileDexApplication,
    @JvmField val completion: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PushTokenRegistrar.registerIfNeeded(application)
    }
}

/** The registration saved under the reg_* keys of the miledex_push preferences. */
class StoredRegistration(
    @JvmField val versionCode: Int,
    @JvmField val registeredAtMs: Long,
    @JvmField val token: String,
    @JvmField val serverUrl: String,
    @JvmField val userId: String
)

/** The running app's Session. */
fun MileDexApplication.client(): Session = session

/** The language chosen in Settings (the display preferences). */
val MileDexApplication.languagePreference: ResultHolder2
    get() = container

/** The chosen language's tag, "system" to follow the device. */
fun ResultHolder2.preferredTag(): String = language.code

/** The language that registrations fall back to. */
fun fallbackLocale(): LanguageOption = LanguageOption.ENGLISH

/**
 * The chosen language when tag names one of the app's languages, else the first of the device's
 * locales (in their order) that is one of them, else fallback.
 */
fun matchLocale(tag: String, locales: List<Locale>, fallback: LanguageOption): LanguageOption =
    LanguageOption.options.firstOrNull { it.locale != null && it.code == tag }
        ?: locales.firstNotNullOfOrNull { locale -> LanguageOption.options.firstOrNull { it.locale?.language == locale.language } }
        ?: fallback

/** The language's tag as the push registration sends it (en, fr, zh). */
val LanguageOption.tag: String
    get() = code

val Session.sessionStatus: StateFlow<AccountStatus>
    get() = accountStatus

val Session.accountInfo: StateFlow<AccountInfo?>
    get() = accountFlow

/** The chat server the session is signed in on. */
val Session.serverUrl: String
    get() = apiClient.baseUrl.toString()

val Session.pushApi: PushApi
    get() = PushApi(this)

/**
 * The push registration at the call service (PUT /call/v1/push, CallApiClient.registerPush): its
 * token field is the session's access token (the one unregisterPush later presents), regToken the
 * push registration token; the wire has no field for the provider or the language.
 */
class PushApi(@JvmField val session: Session) {
    suspend fun register(provider: String, token: String, language: String): Boolean {
        val credentials = session.session ?: return false
        return session.callManager.registerPush(credentials.accessToken, credentials.deviceId, token)
    }
}
