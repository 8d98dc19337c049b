/*
 * Builds a vertical menu of a divider followed by a hand-over-ownership row and a leave row, each
 * an icon row that runs the caller's action reference.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Objects;

import org.miledex.android.R;

/* Group menu with "hand over ownership" and "leave" rows */
public final class GroupMenuLayout extends LinearLayout {

    public final IconRowButton handOverButton;
    public final IconRowButton leaveButton;

    public GroupMenuLayout(Context context, ActionReference onHandOver, ActionReference onLeave) {
        super(context);
        this.handOverButton = new IconRowButton(context, R.drawable.ic_swap_horiz, Objects.requireNonNull(context.getString(R.string.group_hand_over_ownership)), false, onHandOver);
        // The fourth argument is true only for the leave row.
        this.leaveButton = new IconRowButton(context, R.drawable.ic_logout, Objects.requireNonNull(context.getString(R.string.group_leave)), true, onLeave);
        // 1 is LinearLayout.VERTICAL, so the views stack in the order they are added.
        setOrientation(1);
        addView(Errors.createDivider(context, false));
        addView(this.handOverButton);
        addView(this.leaveButton);
    }
}
