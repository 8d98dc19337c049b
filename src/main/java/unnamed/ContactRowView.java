/*
 * Builds a fixed-layout list row with three parts: a 50 dp initials avatar at the start, a text
 * column (title, then an icon and subtitle line) that takes all spare width, and a trailing column
 * with a caption above a badge. Every child view is created and styled once, in the constructor.
 * The six public final views are exposed so that code binding each item can set text, images and
 * visibility without rebuilding the hierarchy.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miledex.android.R;

public final class ContactRowView extends LinearLayout {

    /**
     * These fields are public so callers fill the views directly; the row never sets their content
     * itself.
     */
    public final InitialsPlaceholder avatar;
    public final TextView badge;
    public final TextView caption;
    public final ImageView icon;
    public final TextView subtitle;
    public final TextView title;

    public ContactRowView(Context context) {
        super(context);
        this.avatar = new InitialsPlaceholder(context, 50);
        this.title = new TextView(context);
        this.icon = new ImageView(context);
        this.subtitle = new TextView(context);
        this.caption = new TextView(context);
        this.badge = new TextView(context);
        // Orientation 0 is horizontal and gravity 16 centres the children vertically; the 78 dp
        // minimum height keeps rows even when the text column is short.
        setOrientation(0);
        setGravity(16);
        setMinimumHeight(SharedUtils.dpToPx(context, 78));
        setBackground(SharedUtils.createRippleDrawable(context, new ColorDrawable(context.getColor(R.color.ql_surface))));
        setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 15), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 15));
        // The row fills the parent's width and wraps its height, so the minimum height and padding
        // decide the usual row size.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        InitialsPlaceholder initialsPlaceholder = this.avatar;
        int avatarSize = SharedUtils.dpToPx(context, 50);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, SharedUtils.dpToPx(context, 50));
        avatarParams.setMarginEnd(SharedUtils.dpToPx(context, 14));
        // The avatar gets a fixed 50 by 50 dp slot and a 14 dp gap before the text column.
        addView(initialsPlaceholder, avatarParams);
        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(1);
        TextStyles.applyTextStyle(this.title, TextStyle2.ROW_TITLE, 500, R.color.ql_on_surface);
        // A single line with an end ellipsis makes a long title truncate inside the weighted
        // column instead of widening the row.
        this.title.setMaxLines(1);
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        textColumn.addView(this.title, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout subtitleRow = new LinearLayout(context);
        subtitleRow.setOrientation(0);
        subtitleRow.setGravity(16);
        this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Visibility 8 is GONE, so the subtitle sits flush at the start until a caller makes the
        // 18 dp icon visible.
        this.icon.setVisibility(8);
        ImageView imageView = this.icon;
        int iconSize = SharedUtils.dpToPx(context, 18);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, SharedUtils.dpToPx(context, 18));
        iconParams.setMarginEnd(SharedUtils.dpToPx(context, 3));
        subtitleRow.addView(imageView, iconParams);
        TextStyles.applyTextStyle(this.subtitle, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
        this.subtitle.setMaxLines(1);
        this.subtitle.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the subtitle whatever width the line has left after the
        // icon.
        subtitleRow.addView(this.subtitle, new LinearLayout.LayoutParams(0, -2, 1.0f));
        textColumn.addView(subtitleRow, new LinearLayout.LayoutParams(-1, -2));
        // Width 0 and weight 1 let the text column absorb all space not taken by the avatar and
        // the wrap-content trailing column, so long text cannot push the caption and badge off the
        // row.
        addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout trailingColumn = new LinearLayout(context);
        trailingColumn.setOrientation(1);
        // Gravity 8388613 is END, which aligns the caption and badge with the row's end edge.
        trailingColumn.setGravity(8388613);
        TextStyles.applyTextStyle(this.caption, TextStyle2.CAPTION, 400, R.color.ql_on_surface_variant);
        this.caption.setMaxLines(1);
        trailingColumn.addView(this.caption, new LinearLayout.LayoutParams(-2, -2));
        TextStyles.applyTextStyle(this.badge, TextStyle2.CAPTION, 700, R.color.ql_on_primary);
        this.badge.setGravity(17);
        this.badge.setIncludeFontPadding(false);
        this.badge.setMinimumWidth(SharedUtils.dpToPx(context, 24));
        TextView textView = this.badge;
        // View and TextView keep separate minimum sizes, so both are set; with the 7 dp side
        // padding, a one-character badge still measures at least 24 by 24 dp.
        textView.setMinWidth(SharedUtils.dpToPx(context, 24));
        this.badge.setMinimumHeight(SharedUtils.dpToPx(context, 24));
        this.badge.setMinHeight(SharedUtils.dpToPx(context, 24));
        this.badge.setPadding(SharedUtils.dpToPx(context, 7), SharedUtils.dpToPx(context, 2), SharedUtils.dpToPx(context, 7), SharedUtils.dpToPx(context, 2));
        // The 999 dp corner radius is far larger than the badge, whose minimum is 24 dp, so the
        // ends are as round as the shape allows.
        this.badge.setBackground(SharedUtils.createRoundedDrawable(context, context.getColor(R.color.ql_primary), SharedUtils.dpToPixels(context, 999.0f), 0, 0));
        ViewGroup.MarginLayoutParams badgeParams = new LinearLayout.LayoutParams(-2, -2);
        badgeParams.topMargin = SharedUtils.dpToPx(context, 6);
        trailingColumn.addView(this.badge, badgeParams);
        ViewGroup.MarginLayoutParams trailingParams = new LinearLayout.LayoutParams(-2, -2);
        // A 14 dp start margin separates the trailing column from the ellipsized text.
        trailingParams.setMarginStart(SharedUtils.dpToPx(context, 14));
        addView(trailingColumn, trailingParams);
    }
}
