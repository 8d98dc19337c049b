/*
 * Runs one of eight coroutine bodies picked by caseIndex. Each case casts target and three untyped
 * argument slots to its own types, so a wrong argument fails with a cast exception. The secondary
 * constructor leaves target null, which suits cases 5 and 6 because they use only the arguments
 * and the scope passed in. Cases that change chat or group state go through ChatSyncController or
 * Dispatchers.IO and then report back on the calling activity, skipping NetworkError failures. The
 * result is Unit for most cases, a nullable SyncResult for case 1, and whatever submitAction
 * returns for the default branch.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.call.CallService
import org.miledex.android.ui.EditGroupActivity
import org.miledex.android.ui.GroupInfoActivity
import kotlin.coroutines.ContinuationInterceptor

// Coroutine bodies shared by several screens and services; caseIndex selects which one runs.
// Cases 5 and 6 work on the scope they are invoked with instead of a stored target.
class GroupActionFlow(
    private val target: Any?,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val caseIndex: Byte,
) {
    /**
     * Leaves target null, which works only for cases 5 and 6; every other case casts target to a
     * non-null type and would fail.
     */
    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, caseIndex: Byte) :
        this(null, firstArg, secondArg, thirdArg, caseIndex)

    suspend fun invokeSuspend(scope: CoroutineScope): Any? {
        return when (caseIndex.toInt()) {
            0 -> {
                val session = target as CallSession
                // The task takes the endpoint, audio controller and service from the three
                // argument slots, plus the session, with index 0.
                val task = CallSessionTask(
                    firstArg as CallEndpoint,
                    secondArg as CallAudioController,
                    thirdArg as CallService,
                    session,
                    0,
                )
                x40.r.o(session, task)
                Unit
            }
            1 -> {
                val controller = target as ChatSyncController
                // Returns null without syncing once the controller is closed or its login state is
                // LOGOUT.
                if (controller.isClosed || controller.loggedInState.value == PasswordChangeState.LOGOUT) {
                    return null
                }
                val session = firstArg as ChatSession?
                if (session != null && !controller.isCurrentAccount(session)) {
                    return null
                }
                val listener = secondArg as SyncListener
                val id = thirdArg as String?
                if (if1.u0(id)) {
                    null
                } else {
                    // The listener and id go to ScopedTask index 9 on the IO dispatcher, and its
                    // result is cast to SyncResult?.
                    withContext(Dispatchers.IO, ScopedTask(listener, id, 9)) as SyncResult?
                }
            }
            2 -> {
                val act = target as EditGroupActivity
                val controller = act.viewModel() as ChatSyncController
                val chatId = act.chatId
                val title = firstArg as String?
                val description = secondArg as String?
                val avatar = if ((thirdArg as GroupDetails).avatarChanged) act.pendingAvatar else null
                val result = controller.runGroupAction(
                    chatId,
                    GroupAction.EDIT_INFO,
                    EditGroupInfoTask(chatId, title, description, avatar, controller),
                )
                // On success the editor finishes. On a non-network error it first redraws the
                // group from the controller's current value, but only if that value is for this
                // chat, and then shows the failure snackbar.
                when (result) {
                    is ResultSuccess -> act.finish()
                    is ResultError -> {
                        if (result.error !is NetworkError) {
                            // groupFlow may hold null or a different chat's group by now, so the
                            // value is checked before it replaces what is on screen.
                            val group = (act.viewModel() as ChatSyncController).groupFlow.value as GroupDetails?
                            if (group != null && group.chatId == act.chatId) {
                                act.showGroup(group, false)
                            }
                            act.snackbar.show(act.getString(R.string.common_snackbar_failed))
                        }
                    }
                }
                Unit
            }
            3 -> {
                val action = secondArg as MemberAction
                val person = (firstArg as GroupInfoMember).person
                val act = target as GroupInfoActivity
                val controller = act.appGraph().chatController() as ChatSyncController
                val chatId = act.chatId
                // The member change runs on IO with the chat id, the person's id and the chosen
                // action.
                val result = withContext(
                    Dispatchers.IO,
                    MemberActionTask(controller, chatId, person.id, action),
                )
                (thirdArg as w20).a()
                // thirdArg's a() has already been called at this point, whatever the result and
                // even if the activity is finishing.
                if (!act.isFinishing) {
                    when (result) {
                        is ResultSuccess -> {
                            // The snackbar text follows the action's ordinal: 0 means made admin,
                            // 1 removed admin and 2 removed, and any other ordinal throws
                            // NoWhenBranchMatchedException. For example, ordinal 2 shows
                            // person_removed_snackbar formatted with person.name.
                            val messageRes = when (action.ordinal) {
                                0 -> R.string.person_made_admin_snackbar
                                1 -> R.string.person_removed_admin_snackbar
                                2 -> R.string.person_removed_snackbar
                                else -> throw NoWhenBranchMatchedException()
                            }
                            act.snackbar.show(act.getString(messageRes, person.name))
                        }
                        is ResultError -> {
                            if (result.error !is NetworkError) {
                                act.snackbar.show(act.getString(R.string.common_snackbar_failed))
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                val sheet = secondArg as OptionsSheet
                val act = target as GroupInfoActivity
                val controller = act.appGraph().chatController() as ChatSyncController
                val userId = controller.lookupId((firstArg as Participant).id)
                // When lookupId returns null, the sheet is left unchanged.
                if (userId != null) {
                    val idText = userId.toString()
                    // The sheet may have been replaced or dismissed while the lookup ran, so the
                    // id row is added only if this exact sheet is still active and showing.
                    if (act.activeSheet === sheet && sheet.isShowing) {
                        val binding = thirdArg as MemberSheetBinding
                        val label = act.getString(R.string.person_user_id, idText)
                        val userIdView = binding.userIdLabel as TextView
                        userIdView.text = label
                        userIdView.visibility = View.VISIBLE
                        val copyLabel = act.getString(R.string.person_copy_user_id)
                        // ActivityAction index 6 receives the same id text that the label shows,
                        // so the copy option works with that string.
                        sheet.addOption(
                            iconRes = R.drawable.ic_content_copy,
                            title = copyLabel,
                            onClick = ActivityAction(act, idText, 6),
                        )
                    }
                }
                Unit
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val block = thirdArg as suspend CoroutineScope.() -> Unit
                // vq receives the lifecycle, the state, the invoking scope and the block.
                // Dispatchers.Main.immediate skips a redispatch when the caller is already on the
                // main thread.
                withContext(
                    Dispatchers.Main.immediate,
                    vq(firstArg as Lifecycle, secondArg as Lifecycle.State, scope, block),
                )
                Unit
            }
            6 -> {
                // The scope's interceptor must be a CoroutineDispatcher; any other interceptor, or
                // none at all, fails this cast.
                val dispatcher = scope.coroutineContext[ContinuationInterceptor] as CoroutineDispatcher
                val database = firstArg as r71
                val transactionElement = em1(dispatcher)
                val dispatcherContext = dispatcher + transactionElement
                // The block's context combines the scope's dispatcher, an element built from it,
                // and a further element built from that context and database.h.
                val transactionContext = dispatcherContext + xj1(dispatcherContext, database.h)
                @Suppress("UNCHECKED_CAST")
                val continuation = secondArg as CancellableContinuation<Any?>
                @Suppress("UNCHECKED_CAST")
                val block = thirdArg as suspend CoroutineScope.() -> Any?
                val result = withContext(transactionContext, block)
                // The waiting continuation resumes with the block's return value; if the block
                // throws, the exception leaves invokeSuspend before this line runs.
                continuation.resumeWith(Result.success(result))
                Unit
            }
            else -> {
                val store = target as RoomStore
                // The third argument is always true here, and submitAction's return value becomes
                // the result of invokeSuspend.
                store.submitAction(
                    firstArg as ChatSession?,
                    secondArg as Long?,
                    true,
                    thirdArg as h30?,
                )
            }
        }
    }
}
