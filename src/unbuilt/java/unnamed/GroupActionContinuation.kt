package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.EditGroupActivity
import org.miledex.android.ui.GroupInfoActivity

/**
 * Returns null without loading when the repository is released, the session is logged out, a given
 * account is not the active one, or the key is blank. Otherwise the content loads on the IO
 * dispatcher.
 */
suspend fun groupActionLoadContent(
    repository: ChatRepository,
    account: Account?,
    loader: ContentLoader,
    key: String,
): LoadedContent? {
    // nothing is loaded once the repository is released or the session has logged out
    if (repository.isReleased || repository.sessionState.getValue() == SessionState.LOGOUT) {
        return null
    }
    // A null account skips this check. Only a non-null account that is not active is rejected.
    if (account != null && !repository.isActiveAccount(account)) {
        return null
    }
    return if (key.isBlank()) {
        null
    } else {
        withContext(Dispatchers.IO, LoadContentBlock(loader, key, null))
    }
}

suspend fun groupActionEditChat(activity: EditGroupActivity, name: String, description: String, chat: Chat) {
    val repository = activity.chatRepository()
    val chatId = activity.chatId
    val selectedImage = activity.selectedImage
    // The selected image is sent only when the chat's image was changed; otherwise the photo is
    // null.
    val photo = if (chat.imageChanged) selectedImage else null
    val result = repository.runChatAction(
        chatId,
        ChatAction.EDIT_INFO,
        EditInfoBlock(chatId, name, description, photo, repository, null)
    )
    when (result) {
        is ActionSuccess -> {
            activity.finish()
        }
        is ActionFailure -> {
            // A SilentError failure leaves the screen as it is, with no snackbar and no rebinding.
            if (result.error !is SilentError) {
                // show the stored chat again if it is still the one being edited
                var current = activity.chatRepository().chatState.currentChat.getValue() as Chat?
                if (current != null) {
                    if (current.id != activity.chatId) {
                        current = null
                    }
                    if (current != null) {
                        activity.bindChat(current, false)
                    }
                }
                val snackbar = activity.snackbar
                val message = activity.getString(R.string.common_snackbar_failed)
                snackbar.show(message)
            }
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Runs the member action on IO and dismisses the progress handle whatever the result. The UI is
 * touched only while the activity is not finishing.
 */
suspend fun groupActionChangeMember(activity: GroupInfoActivity, action: MemberAction, info: MemberItem, onDone: ProgressHandle) {
    val member = info.member
    val repository = activity.dependencies().chatRepository()
    val chatId = activity.chatId
    val memberId = member.id
    val result = withContext(Dispatchers.IO, MemberActionBlock(repository, chatId, memberId, action, null))
    onDone.dismiss()
    if (!activity.isFinishing) {
        when (result) {
            is ActionSuccess -> {
                // Messages are chosen by ordinal, so they follow MemberAction's declaration order;
                // reordering its constants changes which snackbar is shown.
                val messageRes = when (action.ordinal) {
                    0 -> R.string.person_made_admin_snackbar
                    1 -> R.string.person_removed_admin_snackbar
                    2 -> R.string.person_removed_snackbar
                    else -> throw NoWhenBranchMatchedException()
                }
                val snackbar = activity.snackbar
                val message = activity.getString(messageRes, member.displayName)
                snackbar.show(message)
            }
            is ActionFailure -> {
                if (result.error !is SilentError) {
                    val snackbar = activity.snackbar
                    val message = activity.getString(R.string.common_snackbar_failed)
                    snackbar.show(message)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

suspend fun groupActionStart(scope: CoroutineScope, client: LifecycleHost, action: LifecycleStage, block: suspend CoroutineScope.() -> Unit) {
    withContext(Dispatchers.Main.immediate, StageRepeatBlock(client, action, scope, block, null))
}

suspend fun groupActionCreate(
    scope: CoroutineScope,
    database: Database,
    continuation: CancellableContinuation<Any?>,
    block: suspend CoroutineScope.() -> Any?,
) {
    // run the block on the caller's interceptor, extended by the database's own elements
    val interceptor = scope.coroutineContext[ContinuationInterceptor]!!
    val element = InterceptorElement(interceptor)
    val baseContext = interceptor + element
    val context = baseContext + ThreadBoundElement(baseContext, database.transactionContext)
    // The continuation is resumed with the block's result, produced under the
    // interceptor-plus-transaction context.
    continuation.resume(withContext(context, block))
}

suspend fun groupActionCache(dao: MessageStore, user: Account, id: Long?, callback: (Any?) -> Any?): Any? {
    return dao.loadMessages(user, id, true, callback)
}
