package org.miledex.android.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Unit;

import org.miledex.android.MileDexApplication;
import org.miledex.android.R;
import org.miledex.android.ui.UpdateActivity;

import unnamed.ActiveCallState;
import unnamed.ActiveGroupCall;
import unnamed.CallPushHandler;
import unnamed.CallState2;
import unnamed.ChatRoom;
import unnamed.ConfirmDialog;
import unnamed.ErrorUtils;
import unnamed.LocalizedActivity;
import unnamed.RoomListLoaded;
import unnamed.Session;
import unnamed.UpdateState;

/**
 * Moves the user from the call they are in to another chat's call: the current call is left,
 * then the call screen opens for chat_id and joins. Extras: mode,
 * call_id, chat_id. Mode "switch" (the waiting banner's Switch, whose text already says that the
 * current call is left) switches at once, dropping the waiting call; mode "join" (Join in a chat
 * while in another call) first asks, with call_switch_text naming the call that would be left.
 * The screen has no view of its own and finishes when it is done or the question is dismissed.
 */
public final class CallSwitchActivity extends LocalizedActivity {
    public ConfirmDialog confirmDialog;
    public boolean switched;

    /**
     * Opens the call of callId from a chat: the update screen when an update is required; the
     * call screen when the user is in no call (joining) or already in this one; this screen
     * asking to switch when the user is in another call.
     */
    public static void startCallScreen(Activity activity, String callId) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        Session session = ((MileDexApplication) activity.getApplication()).getSession();
        if (((UpdateState) session.getUpdateState().getValue()).isRequired) {
            activity.startActivity(new Intent(activity, UpdateActivity.class).putExtra("required", true));
            return;
        }
        String current = currentCallId(session);
        if (current == null || current.equals(callId)) {
            activity.startActivity(ErrorUtils.callIntent(activity, callId, current == null, false));
            return;
        }
        activity.startActivity(new Intent(activity, CallSwitchActivity.class)
            .putExtra("mode", "join").putExtra("call_id", callId).putExtra("chat_id", callId));
    }

    /** The id of the call the user is joining or in, or null. */
    public static String currentCallId(Session session) {
        CallState2 state = session.getCallManager().getState().getValue();
        if (state instanceof ActiveGroupCall) return ((ActiveGroupCall) state).callId;
        if (state instanceof ActiveCallState) return ((ActiveCallState) state).callId;
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra("mode");
        String callId = getIntent().getStringExtra("call_id");
        String chatId = getIntent().getStringExtra("chat_id");
        if (chatId == null || callId == null || savedInstanceState != null && savedInstanceState.getBoolean("switched")) {
            finish();
            return;
        }
        Session session = getMileDexApplication().getSession();
        String current = currentCallId(session);
        if ("switch".equals(mode)) {
            // The waiting call is no longer offered: its record and its notification go (the call
            // screen posted that again as it paused for this screen), so neither comes back.
            CallPushHandler.clearCallState(this, callId);
            switchTo(chatId, current);
        } else if ("join".equals(mode) && current != null && !current.equals(chatId)) {
            ConfirmDialog dialog = new ConfirmDialog(this, "", getString(R.string.call_switch_text, titleOf(session, current)),
                getString(R.string.call_join), getString(R.string.common_cancel), false, null, () -> {
                    switchTo(chatId, currentCallId(session));
                    return Unit.INSTANCE;
                }, 0);
            dialog.setOnDismissListener(d -> {
                if (!switched) finish();
            });
            confirmDialog = dialog;
            dialog.show();
        } else if ("join".equals(mode)) {
            // The other call ended meanwhile: nothing to leave.
            switchTo(chatId, null);
        } else {
            finish();
        }
    }

    /**
     * Leaves current (when there is one), then opens chatId's call to join it. The leave is the
     * call service's (the manager's end: the socket closes and the call is LEFT, upon which the
     * service lets the call's audio go), done here at once so that the new call screen never
     * sees the old call: it would take the old call's end for its own.
     */
    public final void switchTo(String chatId, String current) {
        switched = true;
        if (current != null) {
            getMileDexApplication().getSession().getCallManager().end();
        }
        startActivity(ErrorUtils.callIntent(this, chatId, true, false));
        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("switched", switched);
    }

    @Override
    public final void onDestroy() {
        ConfirmDialog dialog = confirmDialog;
        confirmDialog = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /** The chat's title from the chat list, else the generic call title. */
    private String titleOf(Session session, String chatId) {
        Object list = session.getRoomListFlow().getValue();
        if (list instanceof RoomListLoaded) {
            for (ChatRoom room : (java.util.List<ChatRoom>) ((RoomListLoaded) list).chats) {
                if (room.id.equals(chatId) && room.name != null && !room.name.trim().isEmpty()) return room.name;
            }
        }
        return getString(R.string.call_title);
    }
}
