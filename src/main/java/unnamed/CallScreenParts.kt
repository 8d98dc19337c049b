/*
 * The small parts of the call screen: its toolbar back action, the speaker and resume taps, the
 * leave dialog's actions, the collectors that feed CallEventHandler, the stores of the waiting and
 * the ringing call, and the waiting call's notification.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.view.View
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.miledex.android.R
import org.miledex.android.call.CallActivity
import org.miledex.android.call.CallService

/** Kind 3: the toolbar's back arrow closes the call screen (the call goes on). */
class CallActivityAction(@JvmField val activity: CallActivity, @JvmField val kind: Byte) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}

/** Kind 0 resumes the paused call audio; kind 1 switches between speaker and earpiece. */
class CallClickListener(@JvmField val kind: Byte) : View.OnClickListener {
    override fun onClick(v: View?) {
        val audio = CallService.sessionHolder.value as CallAudio? ?: return
        when (kind.toInt()) {
            0 -> audio.onFocusGained()
            else -> {
                audio.speakerPreferred = !audio.speakerPreferred
                audio.updateRoute(false)
            }
        }
    }
}

/**
 * The call screen's dialog and snackbar actions (a dialog's cancel action, then its confirm action,
 * as ConfirmDialog takes them). The mic: kind 0 opens the app's settings page (the mic was
 * refused); the rationale's "not now" is kind 1 (nothing) and its "continue" kind 2, which asks
 * for RECORD_AUDIO and remembers that it was asked. The leave dialog: kind 4 (cancel) does
 * nothing, kind 5 leaves the call through the call service.
 */
class CallDialogAction(@JvmField val activity: CallActivity, @JvmField val kind: Byte) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            0 -> activity.startActivity(
                android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", activity.packageName, null))
            )
            1, 4 -> {}
            2 -> {
                activity.getSharedPreferences("miledex_call_mic_prefs", 0).edit()
                    .putBoolean("call_mic_permission_asked", true).apply()
                activity.permissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
            }
            else -> activity.startService(DiffCallback.leaveIntent(activity))
        }
    }
}

/**
 * The call screen's collectors. Tag 0: the call state (CallEventHandler 0), the chat list (1), the
 * waiting call (2) and the mic statuses the call server sends (3).
 * Tag 4: the running call's audio: its route (4), who is heard (5) and whether it is paused (6).
 */
class CallActivityCoroutine(
    @JvmField val activity: CallActivity,
    completion: Continuation<Unit>?,
    @JvmField val tag: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val session = activity.mileDexApplication.session
        when (tag.toInt()) {
            0 -> {
                scope.launch { session.callManager.state.collect(CallEventHandler(activity, 0)) }
                scope.launch { session.roomListFlow.collect(CallEventHandler(activity, 1)) }
                scope.launch { ContextKey.WAITING.get(activity).sessionFlow.collect(CallEventHandler(activity, 2)) }
                scope.launch { session.callManager.events.filterIsInstance<MicStatus>().collect(CallEventHandler(activity, 3)) }
            }
            4 -> CallService.sessionHolder.collectLatest { value ->
                val audio = value as CallAudio? ?: return@collectLatest
                kotlinx.coroutines.coroutineScope {
                    launch { audio.route.collect(CallEventHandler(activity, 4)) }
                    launch { audio.status.collect(CallEventHandler(activity, 5)) }
                    launch { audio.interrupted.collect(CallEventHandler(activity, 6)) }
                }
            }
            else -> throw IllegalStateException("kind $tag is not in the build yet")
        }
    }
}

/**
 * The per-app stores of one call record each (CallSessionManager kind 14): the call waiting while
 * another runs, and the call ringing now.
 */
class ContextKey(private val prefsName: String) {
    @Volatile
    private var store: CallSessionManager? = null

    fun get(context: Context): CallSessionManager {
        store?.let { return it }
        synchronized(this) {
            return store ?: CallSessionManager(context.applicationContext, prefsName).also { store = it }
        }
    }

    companion object {
        @JvmField
        val WAITING = ContextKey("miledex_call_waiting")

        @JvmField
        val RINGING = ContextKey("miledex_call_ringing")

        /** The ids of the calls offered as waiting calls (CallPushHandler adds, Switch and Ignore remove). */
        @JvmField
        val registry = CallIdRegistry()
    }
}

/** The app's set of call ids offered while another call runs; a repeated push for one is not offered again. */
class CallIdRegistry {
    private val ids: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    fun get(context: Context): MutableSet<String> = ids
}

/** Cancels one of the app's notifications by id (the waiting call's (chat hash & 4095) + 7300, the ring's 7101). */
class CallCanceller(private val context: Context) {
    fun cancel(id: Int) {
        NotificationManagerCompat.from(context).cancel(id)
    }
}

object AppHelpers {
    /**
     * Posts the notification of the call waiting while the call of chatId runs: id
     * (waiting chat's hash & 4095) + 7300, opening the call screen of the running call.
     */
    @JvmStatic
    fun showCallWaitingNotification(context: Context, session: CallSession, chatId: String, now: Long, silent: Boolean) {
        if (session.expiresAtMs <= now) return
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder("call_waiting", NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.call_title)).build()
        )
        val open = PendingIntent.getActivity(
            context, 2, ErrorUtils.callActivityIntent(context, chatId, false, false),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, "call_waiting")
            .setSmallIcon(R.drawable.ic_call)
            .setContentTitle(context.getString(R.string.call_waiting_title, session.groupName))
            .setContentText(context.getString(R.string.call_incoming, session.adminName))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setSilent(silent)
            .setTimeoutAfter(session.expiresAtMs - now)
            .setContentIntent(open)
            .build()
        try {
            manager.notify((session.chatId.hashCode() and 4095) + 7300, notification)
        } catch (e: SecurityException) {
            // Notifications are not allowed.
        }
    }
}

/**
 * Kind 0: the waiting banner's timer. After remainingMs the banner shows the waiting call that is
 * still fresh, if any, else it hides.
 */
class WaitingBannerRoutine(
    @JvmField val remainingMs: Long,
    @JvmField val activity: CallActivity,
    @JvmField val call: CallSession,
    completion: Continuation<Unit>?,
    @JvmField val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kotlinx.coroutines.delay(remainingMs)
        if (activity.waitingCall === call) {
            activity.showWaiting(ContextKey.WAITING.get(activity).getSessionIfFresh(System.currentTimeMillis()))
        }
    }
}
