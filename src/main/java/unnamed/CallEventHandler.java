/*
 * Reacts to values delivered to a CallActivity, with the byte given at construction choosing what
 * invoke expects and how it updates the activity. Call-state values mark that a call went active,
 * close the activity, or queue and show an end-of-call dialog; chat updates retitle the toolbar;
 * session values cancel an id derived from the chat and show the waiting state; mic statuses raise
 * a snackbar; audio-route, set and flag values refresh the controls. The queued end-of-call entry
 * lives in CapacityUtil's static fields, which are only touched while holding CapacityUtil.lock.
 */
package unnamed;

import android.app.Dialog;

import java.util.Set;

import androidx.lifecycle.Lifecycle;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import org.miledex.android.R;
import org.miledex.android.call.CallActivity;

public final class CallEventHandler implements FlowCollector {
    public final byte type;
    public final CallActivity activity;

    public CallEventHandler(CallActivity callActivity, byte type) {
        this.type = type;
        this.activity = callActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Branches by type: 0 call state, 1 chat state, 2 session, 3 mic status, 4 audio route, 5
        // set, and any other value a Boolean.
        int handlerType = this.type;
        CallActivity callActivity = this.activity;
        // Stays 0 unless case 3 sees ordinal 1 or 2; it picks the mic message there.
        byte statusIndex = 0;
        switch (handlerType) {
            case 0:
                CallState2 callState = (CallState2) obj;
                Unit unit = Unit.INSTANCE;
                // Group and ordinary active calls set sawActive and refresh; empty and no-call
                // states may end the activity; any other state is reported as unexpected and
                // throws.
                if (!(callState instanceof ActiveGroupCall)) {
                    if (!(callState instanceof ActiveCallState)) {
                        if (!(callState instanceof EmptyCallState)) {
                            if (Checks.areEqual(callState, NoCallState.INSTANCE)) {
                                // While a requested join has not yet gone active, a no-call state
                                // counts as still waiting and falls through to the refresh below
                                // instead of finishing.
                                if (callActivity.sawActive || !callActivity.joinRequested) {
                                    callActivity.finish();
                                    return unit;
                                }
                            } else {
                                ErrorUtils.unexpectedState(callState);
                                throw null;
                            }
                        } else if (callActivity.sawActive || !callActivity.joinRequested) {
                            EmptyCallState noCall = (EmptyCallState) callState;
                            CallEndReason reason = noCall.reason;
                            // Leaving the call closes the activity without any end-of-call dialog.
                            if (reason == CallEndReason.LEFT) {
                                callActivity.finish();
                                return unit;
                            } else {
                                String chatId = noCall.chatId;
                                CallEndEntry newPendingEntry = new CallEndEntry(reason, chatId, callActivity.getChatTitle());
                                Object lock = Coroutines.lock;
                                synchronized (lock) {
                                    // Queues the new entry only if its chat or reason differs from
                                    // the last pair taken for display, so the same ending is not
                                    // shown twice; after reason R was shown for chat a, another R
                                    // for a is ignored, while a different reason is queued.
                                    if (!Checks.areEqual(Coroutines.shownKey, chatId) || Coroutines.shownValue != reason) {
                                        Coroutines.pendingCallEnd = newPendingEntry;
                                    }
                                }
                                // Below STARTED the activity just finishes, leaving any queued
                                // entry in CapacityUtil for later pickup.
                                if (callActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
                                    callActivity.finish();
                                    return unit;
                                } else {
                                    // Drops the third dialog and refreshes controls before the
                                    // end-of-call dialog replaces the second one.
                                    Dialog dialog = callActivity.thirdDialog;
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    callActivity.thirdDialog = null;
                                    callActivity.refreshControls();
                                    CallEndEntry entry = null;
                                    // Takes and clears the queued entry in one locked step,
                                    // recording its chat and reason as the last shown pair that
                                    // the check above compares against.
                                    synchronized (lock) {
                                        CallEndEntry pendingEntry = Coroutines.pendingCallEnd;
                                        if (pendingEntry != null) {
                                            Coroutines.pendingCallEnd = null;
                                            Coroutines.shownKey = pendingEntry.chatId;
                                            Coroutines.shownValue = pendingEntry.reason;
                                            entry = pendingEntry;
                                        }
                                    }
                                    // Null when nothing was queued, for example when the duplicate
                                    // check skipped the new entry; the current second dialog then
                                    // stays.
                                    if (entry != null) {
                                        Dialog secondDialog = callActivity.secondDialog;
                                        if (secondDialog != null) {
                                            secondDialog.dismiss();
                                        }
                                        callActivity.secondDialog = ActivityHelpers.showCallEndDialog(callActivity, entry);
                                    }
                                }
                            }
                        }
                    } else {
                        callActivity.sawActive = true;
                    }
                    // Reached for active calls and for ended states while a join is pending;
                    // controls are refreshed only once the activity is at least STARTED.
                    if (callActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                        callActivity.refreshControls();
                    }
                    return unit;
                }
                callActivity.sawActive = true;
                if (callActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                    callActivity.refreshControls();
                }
                return unit;
            case 1:
                RoomListState chatState = (RoomListState) obj;
                ChatToolbar chatToolbar = callActivity.topBar;
                // topBar must be set before chat updates arrive; otherwise requireInitialized
                // raises an error.
                if (chatToolbar == null) {
                    Checks.throwUninitialized("topBar");
                    throw null;
                }
                chatToolbar.setTitle(callActivity.getChatTitle());
                // The session shown comes from the flow resolved for this activity, not from obj,
                // which here only triggers the update.
                callActivity.showWaiting(ContextKey.WAITING.get(callActivity).getSessionIfFresh(System.currentTimeMillis()));
                return Unit.INSTANCE;
            case 2:
                CallSession state = (CallSession) obj;
                // A null session skips the cancel but still reaches showWaiting.
                if (state != null) {
                    boolean foreground = CallActivity.inForeground;
                    if (CallActivity.inForeground) {
                        // The low 12 bits of the chat id's hash plus 7300 give an id in
                        // 7300..11395; a hash of 5000 gives 904 + 7300 = 8204, and negative hashes
                        // also land in that range.
                        int roomId = (state.chatId.hashCode() & 4095) + 7300;
                        CallActivity context = callActivity;
                        new CallCanceller(context).cancel(roomId);
                    }
                }
                boolean foregroundNow = CallActivity.inForeground;
                callActivity.showWaiting(state);
                return Unit.INSTANCE;
            case 3:
                MicStatus micStatus = (MicStatus) obj;
                NewMessagesOverlay newMessagesOverlay = callActivity.snackbarHost;
                if (newMessagesOverlay == null) {
                    Checks.requireInitialized("snackbarHost");
                    throw null;
                }
                micStatus.getClass();
                // Ordinal 0 shows the limit message, 1 the failure message, 2 the muted message;
                // any other ordinal is unexpected and throws.
                int ordinal = micStatus.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            statusIndex = 2;
                        } else {
                            ErrorUtils.unexpectedState(micStatus);
                            throw null;
                        }
                    } else {
                        statusIndex = 1;
                    }
                }
                int i = statusIndex == 0 ? R.string.call_mic_limit : statusIndex == 1 ? R.string.call_mic_failed : R.string.call_mic_muted;
                String string = callActivity.getString(i);
                string.getClass();
                NewMessagesOverlay.show(newMessagesOverlay, string, null, null, 14);
                return Unit.INSTANCE;
            case 4:
                AudioRoute audioRoute = (AudioRoute) obj;
                callActivity.audioRoute = audioRoute;
                callActivity.updateProximityLock();
                callActivity.refreshControls();
                return Unit.INSTANCE;
            case 5:
                Set set = (Set) obj;
                boolean foregroundOnSetChange = CallActivity.inForeground;
                // The set's contents are not read; any change only refreshes the controls.
                callActivity.refreshControls();
                return Unit.INSTANCE;
            default:
                ((Boolean) obj).getClass();
                boolean foregroundOnFlag = CallActivity.inForeground;
                // The cast requires a Boolean and getClass rejects null; the value itself only
                // triggers a refresh.
                callActivity.refreshControls();
                return Unit.INSTANCE;
        }
    }
}
