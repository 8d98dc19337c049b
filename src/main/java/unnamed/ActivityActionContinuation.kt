package unnamed

import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import org.miledex.android.MainActivity
import org.miledex.android.MileDexApplication
import org.miledex.android.ui.UpdateActivity

/**
 * A job launched for a screen or the app; the kind picks it. Kind 6: the app job, which follows the
 * update state while the app is in the foreground.
 */
class ActivityActionContinuation(
    private val target: Any,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Any?>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            6 -> mileDexApplicationAction(target as MileDexApplication)
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}

private suspend fun mileDexApplicationAction(ctx: MileDexApplication) {
    ctx.getSession().updateState.collect(ApplicationStateCollector(ctx, 5))
}

/**
 * Collects a flow for the app; the kind picks what a value does. Kind 5: when the update becomes
 * required, the current screen (other than MainActivity and UpdateActivity) is replaced by
 * UpdateActivity in a cleared task.
 */
class ApplicationStateCollector(private val app: MileDexApplication, private val kind: Byte) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            5 -> {
                val activity = app.currentActivity ?: return
                if ((value as UpdateState).isRequired && activity !is MainActivity && activity !is UpdateActivity && !activity.isFinishing) {
                    val intent = Intent(activity, UpdateActivity::class.java).putExtra("required", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}
