/*
 * Builds a fixed row layout entirely in its constructor. The avatar sits on the left, and a
 * weighted column holds the title, the subtitle and the cancel button. Callers fill the public
 * views afterwards; sizes are converted through DimenUtils.dp.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miledex.android.R;

/**
 * Row for a pending invitation: a 50 px avatar, a single-line title and a supporting line, with
 * a text "cancel invitation" button below them; 64 px minimum height.
 */
public final class CancelInvitationRow extends LinearLayout {

    /** Text button labelled with the cancel-invitation string. */
    public final ActionButton button;

    public final NavButton avatar;

    public final TextView title;

    public final TextView subtitle;

    public CancelInvitationRow(Context context) {
        super(context);
        this.avatar = new NavButton(context, 50);
        TextView titleView = new TextView(context);
        TextStyler.applyStyleDefaults(titleView, TextStyle.ROW_TITLE, 0, 6);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.title = titleView;
        TextView subtitleView = new TextView(context);
        TextStyler.applyStyleDefaults(subtitleView, TextStyle.SUPPORTING, R.color.ql_on_surface_variant, 2);
        this.subtitle = subtitleView;
        ActionButton cancelButton = new ActionButton(context, ButtonStyle.TEXT, ButtonAlignment.START, false, false, 52);
        cancelButton.setLabel(context.getString(R.string.group_cancel_invitation));
        this.button = cancelButton;
        // Horizontal orientation (0) with top gravity (0x30 is Gravity.TOP), so the avatar lines
        // up with the top of the taller text column instead of its centre.
        this.setOrientation(0);
        this.setGravity(0x30);
        this.setMinimumHeight(DimenUtils.dp(context, 64));
        // 16 dp horizontal and 9 dp vertical padding.
        this.setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 9), DimenUtils.dp(context, 16), DimenUtils.dp(context, 9));
        this.addView(this.avatar);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(1);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        column.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        column.addView(subtitleView, new LinearLayout.LayoutParams(-1, -2));
        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
        // A negative start margin of 12 dp pulls the text button that far left of the column's
        // start edge.
        buttonParams.setMarginStart(-DimenUtils.dp(context, 12));
        column.addView(cancelButton, buttonParams);
        // Width 0 with weight 1 gives the column all width left after the avatar; the 14 dp start
        // margin separates the two.
        ViewGroup.MarginLayoutParams columnParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        columnParams.setMarginStart(DimenUtils.dp(context, 14));
        this.addView(column, columnParams);
    }
}
