/*
 * Packs many unrelated roles into four untyped slots. Each constructor fills the slots for one
 * role, and each method casts them back to that role's types. The roles are a call-style platform
 * notification builder, a preference-backed call-session store with a cache, an audio recorder and
 * output file behind a lock, a popup menu, a counting gate, a socket wrapper, a token requester,
 * and a call dispatcher. The dispatcher's companion release method moves calls from a ready deque
 * into a bounded running deque and hands them to a lazily created thread pool. A method only works
 * on an instance built by the matching constructor; on any other role it fails with a cast or null
 * error.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.graphics.drawable.Icon
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.graphics.drawable.IconCompat
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.Socket
import java.net.URL
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.miledex.android.R

// The type byte selects which role an instance plays; the four slots hold that role's state.
class CallSessionManager(
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var tertiary: Any?,
    @JvmField var quaternary: Any?,
    @JvmField val type: Byte
) {

    /**
     * In the session-store role, primary is the named preferences and secondary a plain lock
     * object. Tertiary is a cache seeded with whatever readSession finds in storage, and
     * quaternary wraps that cache in f11.
     */
    constructor(context: Context, prefsName: String) : this(null, null, null, null, 14.toByte()) {
        primary = context.applicationContext.getSharedPreferences(prefsName, 0)
        secondary = Any()
        val state = MutableStateFlow(readSession())
        tertiary = state
        quaternary = state.asStateFlow()
    }
    /**
     * In the popup role, primary is the context and secondary maps each item key to its row view
     * in insertion order. tertiary is the vertical container and quaternary the popup window.
     */
    constructor(context: Context, items: List<PopupMenuItem>, onDismiss: Function0<Unit>) : this(context, LinkedHashMap<Any?, View>(), null, null, 13.toByte()) {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The 200dp minimum width is the same floor showAt applies to the popup.
            minimumWidth = DimenUtils.dp(context, 200)
            setPadding(0, DimenUtils.dp(context, 8), 0, DimenUtils.dp(context, 8))
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
        tertiary = container

        // -2 for both sizes means wrap content, and the final true makes the popup focusable.
        val popup = PopupWindow(container, -2, -2, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(
                DimenUtils.roundedRect(context, context.getColor(R.color.ql_surface), DimenUtils.dpFloat(context, 8f), 0, 0)
            )
            elevation = DimenUtils.dpFloat(context, 8f)
            // Every dismissal, whether an outside tap or dismissPopup, ends in onDismiss.
            setOnDismissListener { onDismiss.invoke() }
        }
        quaternary = popup

        for (item in items) {
            // A click runs the item's action, if any, with this manager and the clicked view, then
            // closes the popup.
            val view = PopupMenuItemView(primary as Context, item.title, item.icon, false) { clicked ->
                item.action?.onClick(this, clicked)
                dismissPopup()
            }
            // Hidden items still get a row and a map entry; they are just laid out as GONE.
            view.visibility = if (item.visible) View.VISIBLE else View.GONE
            (secondary as LinkedHashMap<Any?, View>)[item.key] = view
            (tertiary as LinearLayout).addView(view, LinearLayout.LayoutParams(-1, -2))
        }
    }

    /**
     * Hands the current session over once. It comes from the cache, or from storage if the cache
     * is empty, and when s is given it must equal callId. On a match, storage and cache are both
     * cleared before returning, so a second call gets null.
     */
    fun takeSession(s: String?): CallSession? {
        // This is the same lock used by saveSession and getSessionIfFresh, so taking, expiring and
        // writing never interleave.
        synchronized(secondary!!) {
            val current = (tertiary as MutableStateFlow<CallSession?>).value ?: readSession() ?: return null
            // A mismatched id returns null and leaves the session stored.
            if (s != null && current.callId != s) return null
            (primary as SharedPreferences).edit().clear().commit()
            (tertiary as MutableStateFlow<CallSession?>).value = null
            return current
        }
    }

    /** The session-store role's record as it changes (null once taken or expired). */
    val sessionFlow: kotlinx.coroutines.flow.StateFlow<CallSession?>
        get() = quaternary as kotlinx.coroutines.flow.StateFlow<CallSession?>

    fun dismissPopup() {
        val popup = quaternary as PopupWindow
        if (popup.isShowing) popup.dismiss()
    }

    /**
     * Returns the session only while expiresAtMs is strictly greater than l. E.g. expiry 1000 with
     * l 1000 counts as expired, and storage and cache are cleared.
     */
    fun getSessionIfFresh(l: Long): CallSession? {
        synchronized(secondary!!) {
            val current = (tertiary as MutableStateFlow<CallSession?>).value ?: readSession() ?: return null
            if (current.expiresAtMs > l) {
                return current
            }
            (primary as SharedPreferences).edit().clear().commit()
            (tertiary as MutableStateFlow<CallSession?>).value = null
            return null
        }
    }

    /**
     * Returns null unless all five strings and a positive expiry are stored. Call, chat and user
     * ids for which if1.u0 is true also count as missing; the group and admin names only need to
     * exist.
     */
    fun readSession(): CallSession? {
        val sp = primary as SharedPreferences
        val callId = sp.getString("call_id", null)?.takeIf { !it.isBlank() } ?: return null
        val chatId = sp.getString("chat_id", null)?.takeIf { !it.isBlank() } ?: return null
        val byUserId = sp.getString("by_user_id", null)?.takeIf { !it.isBlank() } ?: return null
        val groupName = sp.getString("group_name", null) ?: return null
        val adminName = sp.getString("admin_name", null) ?: return null
        // The -1 default together with the check below turns a missing or zero expiry into no
        // session.
        val expiresAtMs = sp.getLong("exp_ms", -1L)
        if (expiresAtMs <= 0L) {
            return null
        }
        return CallSession(expiresAtMs, callId, chatId, byUserId, groupName, adminName)
    }

    /**
     * Writes all six fields in one commit, then updates the cache under the same lock, so the
     * locked readers never see the cache ahead of storage.
     */
    fun saveSession(callSession: CallSession) {
        synchronized(secondary!!) {
            (primary as SharedPreferences).edit().putString("call_id", callSession.callId).putString("chat_id", callSession.chatId).putString("by_user_id", callSession.byUserId).putString("group_name", callSession.groupName).putString("admin_name", callSession.adminName).putLong("exp_ms", callSession.expiresAtMs).commit()
            (tertiary as MutableStateFlow<CallSession?>).value = callSession
        }
    }

    /**
     * Places the popup against the top-end of the window, 8dp in from that edge. An anchor without
     * a window token is ignored.
     */
    fun showAt(view: View) {
        val popup = quaternary as PopupWindow
        val container = tertiary as LinearLayout
        val context = primary as Context

        if (view.windowToken == null) return

        val location = IntArray(2)
        view.getLocationInWindow(location)
        val viewY = location[1]

        // The vertical offset is the anchor's window y plus 8dp. E.g. y 300 on a density-3 screen
        // gives 24 + 300 = 324px.
        val offsetY = DimenUtils.dp(context, 8) + viewY

        // The measure cap is the screen width minus 16dp, never below the 200dp floor. On a 1080px
        // screen at density 3 the cap is 1080 - 48 = 1032px and the floor is 600px.
        val maxWidth = context.resources.displayMetrics.widthPixels - DimenUtils.dp(context, 16)
        val minWidth = DimenUtils.dp(context, 200)

        container.measure(
            View.MeasureSpec.makeMeasureSpec(maxOf(maxWidth, minWidth), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.UNSPECIFIED
        )

        // The popup follows the measured content width, raised to the floor when the content is
        // narrower.
        popup.width = maxOf(container.measuredWidth, minWidth)

        popup.showAtLocation(view, Gravity.TOP or Gravity.END, DimenUtils.dp(context, 8), offsetY)
    }

}
