/*
 * Builds an invite row with an initials avatar at the start, then a column holding a one-line
 * ellipsized title, a supporting-style subtitle and a text-style cancel button labelled from the
 * group_cancel_invitation string. No data is bound here; callers fill the public views.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miledex.android.R;

public final class GroupInviteRow extends LinearLayout {
    public final InitialsPlaceholder avatar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ActionButton cancelButton;

    public GroupInviteRow(Context context) {
        super(context);
        this.avatar = new InitialsPlaceholder(context, 50);
        TextView titleView = new TextView(context);
        Intrinsics.applyTextStyleAlt(titleView, TextStyle2.ROW_TITLE, 0, 6);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView = titleView;
        TextView subtitleView = new TextView(context);
        Intrinsics.applyTextStyleAlt(subtitleView, TextStyle2.SUPPORTING, R.color.ql_on_surface_variant, 2);
        this.subtitleView = subtitleView;
        // 52 sets bits 4, 16 and 32: compact size, not outlined and not error, while the START
        // alignment is kept.
        ActionButton cancelButton = new ActionButton(context, ButtonStyle.TEXT, Alignment.START, false, false, 52);
        String string = context.getString(R.string.group_cancel_invitation);
        cancelButton.setLabel(string);
        this.cancelButton = cancelButton;
        setOrientation(0);
        setGravity(48);
        setMinimumHeight(SharedUtils.dpToPx(context, 64));
        setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 9), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 9));
        addView(this.avatar);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.addView(titleView, new LayoutParams(-1, -2));
        linearLayout.addView(subtitleView, new LayoutParams(-1, -2));
        ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(-2, -2);
        // The negative 12dp start margin pulls the button's start edge left of the edge the title
        // and subtitle share.
        layoutParams.setMarginStart(-SharedUtils.dpToPx(context, 12));
        linearLayout.addView(cancelButton, layoutParams);
        // Zero width with weight 1 lets the column take all the width left after the avatar, with
        // a 14dp gap before it.
        ViewGroup.MarginLayoutParams layoutParams2 = new LayoutParams(0, -2, 1.0f);
        layoutParams2.setMarginStart(SharedUtils.dpToPx(context, 14));
        addView(linearLayout, layoutParams2);
    }
}
