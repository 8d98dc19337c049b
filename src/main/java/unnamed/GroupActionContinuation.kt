/*
 * Suspend helpers behind the group chat screens: a content load that gives null unless the
 * repository is open, signed in, on the given account and given a non-blank key; a group info
 * save; a member role change; and a block run per lifecycle stage. The save and the member change
 * both end in a Result. Success closes the edit screen or shows a snackbar naming the member, and
 * a failure shows the common failure snackbar unless its error is an UnauthorizedError. The
 * private extensions and typealiases at the end map these bodies' names onto the session, the
 * activities and the application. GroupActionContinuation is a suspend function object whose
 * invoke runs the member change with the values it holds.
 */
package unnamed

import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.MileDexApplication
import org.miledex.android.R
import org.miledex.android.ui.EditGroupActivity
import org.miledex.android.ui.GroupInfoActivity
// This file's names for the built and library classes.
import androidx.lifecycle.Lifecycle as LifecycleHost
import androidx.lifecycle.Lifecycle.State as LifecycleStage
import unnamed.AccountStatus as SessionState
import unnamed.ChangeKind as ChatAction
import unnamed.Failure as ActionFailure
import unnamed.GroupInfoMember as MemberItem
import unnamed.MembershipAction as MemberAction
import unnamed.Success as ActionSuccess
import unnamed.Session as ChatRepository
import unnamed.StoredSessionRecord as Account
import unnamed.UnauthorizedError as SilentError

suspend fun groupActionLoadContent(
    repository: ChatRepository,
    account: Account?,
    loader: ContentLoader,
    key: String,
): LoadedContent? {
    // nothing is loaded once the repository is released or the session has logged out
    if (repository.isClosed || repository.accountStatus.value == SessionState.SIGNED_OUT) {
        return null
    }
    if (account != null && !repository.isActiveAccount(account)) {
        return null
    }
    return if (key.isBlank()) {
        null
    } else {
        // The loader runs on Dispatchers.IO, and its result comes back to the caller's context. A
        // null account skips the session check above.
        withContext(Dispatchers.IO, LoadContentBlock(loader, key, null))
    }
}

suspend fun groupActionEditChat(activity: EditGroupActivity, name: String, description: String, chat: Chat) {
    val repository = activity.chatRepository()
    val chatId = activity.chatId
    val selectedImage = activity.selectedImage
    // When the chat's canChangePhoto is false, editRoomInfo gets a null photo, so only the name
    // and description are sent.
    val photo = if (chat.imageChanged) selectedImage else null
    // runChatAction only runs editRoomInfo when roomInfoFlow currently holds a chat with this
    // chatId. Otherwise the result is a Failure with NoInternetError, which takes the snackbar
    // path below.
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
            // An UnauthorizedError ends the save with no rebind and no snackbar.
            if (result.error !is SilentError) {
                // show the stored chat again if it is still the one being edited
                var current = activity.chatRepository().roomInfoFlow.value as Chat?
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
 * The progress handle is dismissed in the finally block, so it closes whether changeMember returns
 * a result, throws, or the coroutine is cancelled.
 */
suspend fun groupActionChangeMember(activity: GroupInfoActivity, action: MemberAction, info: MemberItem, onDone: ProgressHandle) {
    val member = info.member
    val repository = activity.dependencies().chatRepository()
    val chatId = activity.chatId
    val memberId = member.id
    val result = try {
        withContext(Dispatchers.IO, MemberActionBlock(repository, chatId, memberId, action, null))
    } finally {
        onDone.dismiss()
    }
    // Once the activity is finishing, the result is dropped and no snackbar is shown.
    if (!activity.isFinishing) {
        when (result) {
            is ActionSuccess -> {
                // The snackbar text follows the action's ordinal: 0 is made admin, 1 is admin
                // removed, 2 is removed. Any other ordinal throws.
                val messageRes = when (action.ordinal) {
                    0 -> R.string.person_made_admin_snackbar
                    1 -> R.string.person_removed_admin_snackbar
                    2 -> R.string.person_removed_snackbar
                    else -> throw NoWhenBranchMatchedException()
                }
                val snackbar = activity.snackbar
                // The member's shown name is its name, or display when name is null.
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
    // On Dispatchers.Main.immediate, repeatOnLifecycle starts block each time the lifecycle
    // reaches the given stage and cancels it when the lifecycle falls below that stage. It
    // suspends until the lifecycle is destroyed.
    withContext(Dispatchers.Main.immediate, StageRepeatBlock(client, action, scope, block, null))
}

/**
 * The coroutine as GroupInfoActivity starts it: kind 2, the member action, with the member, the
 * action and the progress handle that the action releases.
 */
class GroupActionContinuation(
    val activity: GroupInfoActivity,
    val request: MemberItem,
    val interaction: MemberAction,
    val interact: ProgressHandle,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val caseIndex: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = groupActionChangeMember(activity, interaction, request, interact)
}

// The bodies' other names for built members (GUIDE decision 4).
private typealias ProgressHandle = () -> Unit
/**
 * Dismissing the progress handle is calling it.
 */
private fun ProgressHandle.dismiss() = invoke()
private fun GroupInfoActivity.dependencies() = getMileDexApplication()
private fun MileDexApplication.chatRepository() = getSession()
private val MemberItem.member get() = person
private val CallPerson.displayName get() = name ?: display
private fun MemberActionBlock(repository: ChatRepository, chatId: String, memberId: String, action: MemberAction, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?): suspend CoroutineScope.() -> Result =
    { repository.changeMember(chatId, memberId, action) }

private fun ChatRepository.isActiveAccount(account: Account) = isCurrentSession(account)
/** A content load's loader: the content for a key, or null. */
private typealias ContentLoader = suspend (String) -> LoadedContent?
private typealias LoadedContent = Any
private fun LoadContentBlock(loader: ContentLoader, key: String, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?): suspend CoroutineScope.() -> LoadedContent? =
    { loader(key) }

// Edit group's save: the Session's editRoomInfo is the EDIT_INFO action with its progress, on the group the screen edits.
private fun EditGroupActivity.chatRepository() = getViewModel()
private val EditGroupActivity.selectedImage get() = photoState
// the picked photo counts where the group's photo may change, as EditGroupActivity.bindChat shows it
private val Chat.imageChanged get() = canChangePhoto
/**
 * If roomInfoFlow holds no chat, or one with another id, block is never called and a
 * Failure(NoInternetError.INSTANCE) is returned instead.
 */
private suspend fun ChatRepository.runChatAction(chatId: String, @Suppress("UNUSED_PARAMETER") kind: ChatAction, block: suspend (Chat) -> Result): Result =
    roomInfoFlow.value?.takeIf { it.id == chatId }?.let { block(it) } ?: ActionFailure(NoInternetError.INSTANCE)
/**
 * The block edits the chat it is handed, which runChatAction takes from roomInfoFlow, using the
 * fixed name, description and photo.
 */
private fun EditInfoBlock(chatId: String, name: String, description: String, photo: PhotoSetAction?, repository: ChatRepository, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?): suspend (Chat) -> Result =
    { chat -> repository.editRoomInfo(chat, name, description, photo) }

// androidx.lifecycle's repeatOnLifecycle, from the real library.
private fun StageRepeatBlock(client: LifecycleHost, action: LifecycleStage, @Suppress("UNUSED_PARAMETER") scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { client.repeatOnLifecycle(action, block) }
