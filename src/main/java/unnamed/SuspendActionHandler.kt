package unnamed

import kotlinx.coroutines.flow.FlowCollector
import org.miledex.android.ui.SettingsActivity

class SuspendActionHandler(val first: Any?, val second: Any?, val type: Byte) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type.toInt()) {
            5 -> {
                // Only the signed-in account's own profile is shown.
                val p = value as ProfileState?
                if (p?.userId == (first as AccountInfo).userId) {
                    (second as SettingsActivity).showProfile(p)
                }
            }
            else -> throw IllegalStateException("kind $type is not in the build yet")
        }
    }
}
