package unnamed

import kotlinx.coroutines.flow.FlowCollector
import org.miledex.android.ui.SendPhotoActivity

/**
 * The account watchers of the photo screens, by kind. Kind 8 (send photo): once the account is no
 * longer active, the screen closes; the chat screen below it takes the user on.
 */
class PhotoStatusCollector(val activity: SendPhotoActivity, val kind: Int) : FlowCollector<AccountStatus> {
    override suspend fun emit(value: AccountStatus) {
        when (kind) {
            8 -> if (value != AccountStatus.ACTIVE) activity.finish()
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}
