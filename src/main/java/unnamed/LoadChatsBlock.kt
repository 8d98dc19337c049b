package unnamed

import kotlinx.coroutines.CoroutineScope
import org.miledex.android.ui.ChatsActivity

/**
 * The chats screen's observers (ChatsActivity launches this block): ChatsFlowCollector's default
 * type, which runs SessionStateCollector while the screen is started.
 */
class LoadChatsBlock(
    val activity: ChatsActivity,
    val session: Session,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatsFlowCollector(activity, session).collect()
    }
}
