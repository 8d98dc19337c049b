/*
 * Builds a vertical bar with two controls on the surface colour: a tappable notice text that runs
 * onInvite, and a full-width outlined button that runs onDelete. The inviting flag is plain state
 * set by the caller. Setting it only enables or disables the delete button; the invite notice
 * stays tappable.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

/**
 * The bar under a direct chat the other person left or declined: Invite again (a tap invites them
 * again; the timeline tells what they did) and the delete-chat button; while inviting, the button
 * is disabled.
 */
public final class InviteBar extends LinearLayout {
    public final Function0 onInvite;
    public final Function0 onDelete;
    public final ActionButton deleteButton;
    public final TextView notice;
    /**
     * Read back by getInviting. Set it through setInviting so the delete button's enabled state
     * stays in step with it.
     */
    public boolean inviting;

    public InviteBar(ChatActivity activity, Function0 onInvite, Function0 onDelete) {
        super(activity);
        this.onInvite = onInvite;
        this.onDelete = onDelete;
        setOrientation(VERTICAL);
        setBackgroundColor(activity.getColor(R.color.ql_surface));
        setPadding(DimenUtils.dp(activity, 16), DimenUtils.dp(activity, 12), DimenUtils.dp(activity, 16), DimenUtils.dp(activity, 12));
        notice = new TextView(activity);
        TextStyles.applyTextStyle(notice, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
        notice.setText(activity.getString(R.string.chat_invite_again));
        notice.setOnClickListener(new ActionClickListener(onInvite, (byte) 15));
        addView(notice, new LinearLayout.LayoutParams(-1, -2));
        deleteButton = new ActionButton(activity, ButtonStyle.OUTLINED, null, false, true, 24);
        deleteButton.setLabel(activity.getString(R.string.chat_delete_chat));
        deleteButton.setOnClickListener(new ActionClickListener(onDelete, (byte) 15));
        // The button spans the bar's width and sits 10 dp below the notice.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = DimenUtils.dp(activity, 10);
        addView(deleteButton, params);
    }

    public final boolean getInviting() {
        return inviting;
    }

    /**
     * Delete is blocked while an invitation is being sent: true disables the button, and false
     * enables it again.
     */
    public final void setInviting(boolean inviting) {
        this.inviting = inviting;
        deleteButton.setEnabled(!inviting);
    }
}
