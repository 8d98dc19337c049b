/*
 * Collects the view model's update state into an adapter while the screen is resumed, restarting
 * collection each time it resumes again.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import org.miledex.android.ui.UpdateActivity

internal class UpdateActivityCoroutine(private val activity: UpdateActivity) {
    suspend fun observeState() { activity.getViewModel().updateState.collect(ActivityRenderAdapter(activity, 2)) }

    suspend fun resumeAndRender() { activity.repeatOnLifecycle(Lifecycle.State.RESUMED) { observeState() } }
}
