/*
 * Builds a clickable list row in code: an initials avatar, a column with a one-line title and
 * subtitle, an optional tag pill and an optional check box. setData fills a row from a FoundUser
 * and decodes a bitmask that swaps chosen arguments for defaults. onMeasure moves the tag between
 * the row and the text column when the measured text would not fit beside it. stacked records
 * where the tag sits, so the view is moved only when that placement changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

import org.miledex.android.R;

public final class ChatRowView extends LinearLayout {

    public final InitialsPlaceholder avatar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout textContainer;
    public final TextView tagView;
    public final ImageView checkView;
    public final FrameLayout checkContainer;
    /**
     * null means no check box is shown; TRUE shows the box with its tick, and FALSE shows an empty
     * box. Only setData writes it.
     */
    public Boolean checked;

    /**
     * True while tagView is a child of textContainer, under the subtitle; false while it sits
     * between textContainer and checkContainer.
     */
    public boolean stacked;

    public ChatRowView(Context context) {
        this(context, TextStyle2.BODY);
    }

    public ChatRowView(Context context, TextStyle2 textStyle) {
        super(context);
        this.avatar = new InitialsPlaceholder(context, 50);
        this.titleView = new TextView(context);
        this.subtitleView = new TextView(context);
        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(VERTICAL);
        this.textContainer = textContainer;
        TextView tagView = new TextView(context);
        TextStyles.applyTextStyle(tagView, TextStyle2.SUPPORTING, 500, R.color.ql_on_primary_container);
        tagView.setPadding(SharedUtils.dpToPx(context, 10), SharedUtils.dpToPx(context, 2), SharedUtils.dpToPx(context, 10), SharedUtils.dpToPx(context, 2));
        tagView.setBackground(SharedUtils.createRoundedDrawable(context, context.getColor(R.color.ql_primary_container), SharedUtils.dpToPixels(context, 24.0f), 0, 0));
        // The tag and the check box start hidden; setData shows them when it is given a tag or a
        // checked value.
        tagView.setVisibility(View.GONE);
        this.tagView = tagView;
        ImageView checkView = new ImageView(context);
        checkView.setImageResource(R.drawable.ic_done);
        checkView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_primary)));
        this.checkView = checkView;
        FrameLayout checkContainer = new FrameLayout(context);
        // The box is kept out of accessibility, so its tick image is not reported as an element of
        // its own.
        checkContainer.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        checkContainer.setVisibility(View.GONE);
        checkContainer.addView(checkView, new FrameLayout.LayoutParams(
                SharedUtils.dpToPx(context, 20),
                SharedUtils.dpToPx(context, 20),
                Gravity.CENTER));
        this.checkContainer = checkContainer;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(SharedUtils.dpToPx(context, 64));
        setClickable(true);
        setFocusable(true);
        setBackground(SharedUtils.createRippleDrawable(context, null));
        setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 9),
                SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 9));

        // Children are added in the order avatar, spacer, text, tag, check box; onMeasure relies
        // on this order when it puts the tag back.
        addView(avatar);
        Space spaceMd = new Space(context);
        LayoutParams lpSpaceMd = new LayoutParams(SharedUtils.dpToPx(context, 14), LayoutParams.WRAP_CONTENT);
        addView(spaceMd, lpSpaceMd);

        TextStyles.applyTextStyle(titleView, textStyle, 400, R.color.ql_on_surface);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        textContainer.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextStyles.applyTextStyle(subtitleView, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        textContainer.addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Zero width with weight 1 gives the text column all the space left over, so the tag and
        // check box keep their own size and long text is cut with an ellipsis.
        LayoutParams textLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(textContainer, textLp);

        LayoutParams tagLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagLp.setMarginStart(SharedUtils.dpToPx(context, 14));
        addView(tagView, tagLp);

        LayoutParams checkLp = new LayoutParams(
                SharedUtils.dpToPx(context, 24), SharedUtils.dpToPx(context, 24));
        checkLp.setMarginStart(SharedUtils.dpToPx(context, 14));
        addView(checkContainer, checkLp);

    }

    /**
     * Each set bit in flags replaces an argument with its default: 4 clears tag, 8 clears title,
     * 16 forces clickable true, 32 clears checked, 64 clears subtitle. Example: flags 36 (4 | 32)
     * shows no tag and no check box, whatever tag and checked hold.
     */
    public static void setData(ChatRowView row, FoundUser user, Locale locale,
                               String tag, String title, boolean clickable, Boolean checked, String subtitle,
                               Function1 callback, int flags) {
        String actualTag = (flags & 4) != 0 ? null : tag;
        String actualTitle = (flags & 8) != 0 ? null : title;
        boolean actualClickable = (flags & 16) != 0 ? true : clickable;
        Boolean actualChecked = (flags & 32) != 0 ? null : checked;
        String actualSubtitle = (flags & 64) != 0 ? null : subtitle;

        View checkContainer = row.checkContainer;
        TextView tagView = row.tagView;

        row.avatar.bind(user.userId, user.displayName, locale);
        // A null title falls back to the user's displayName, and a null subtitle to user.subtitle.
        row.titleView.setText(actualTitle == null ? user.displayName : actualTitle);
        row.subtitleView.setText(actualSubtitle == null ? user.subtitle : actualSubtitle);

        tagView.setText(actualTag);
        // Only a null tag hides the pill; an empty string still shows an empty pill.
        tagView.setVisibility(actualTag == null ? View.GONE : View.VISIBLE);

        row.checked = actualChecked;
        checkContainer.setVisibility(actualChecked == null ? View.GONE : View.VISIBLE);
        row.checkView.setVisibility(Boolean.TRUE.equals(actualChecked) ? View.VISIBLE : View.GONE);
        // The background is rebuilt on every call. The fill and edge colors both become primary
        // when checked; otherwise the fill is surface and the edge is outline.
        checkContainer.setBackground(SharedUtils.createRoundedDrawable(row.getContext(), row.getContext().getColor(
                Boolean.TRUE.equals(actualChecked) ? R.color.ql_primary : R.color.ql_surface),
                SharedUtils.dpToPixels(row.getContext(), 4.0f), SharedUtils.dpToPx(row.getContext(), 2),
                row.getContext().getColor(Boolean.TRUE.equals(actualChecked) ? R.color.ql_primary : R.color.ql_outline)));

        PersonClickListener action;
        // A row that is not clickable gets a null listener and loses focusability, so a reused row
        // keeps no click handler from its previous user.
        if (actualClickable) {
            action = new PersonClickListener(callback, user);
        } else {
            action = null;
        }
        row.setOnClickListener(action);
        row.setClickable(actualClickable);
        row.setFocusable(actualClickable);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TextView tagView = this.tagView;
        // The layout check runs only while the tag is visible; a hidden tag is never moved.
        if (tagView.getVisibility() == View.VISIBLE) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // A fixed 64dp is subtracted for the avatar and its gap before the text widths are
            // compared.
            int avatarRowWidth = SharedUtils.dpToPx(getContext(), 64);
            int availableTextWidth = parentWidth - avatarRowWidth;

            float titleWidth = titleView.getPaint().measureText(titleView.getText().toString());
            float subtitleWidth = subtitleView.getPaint().measureText(subtitleView.getText().toString());
            float maxLineWidth = Math.max(titleWidth, subtitleWidth);
            // The 20dp added covers the tag's 10dp start and end padding.
            float tagWidth = tagView.getPaint().measureText(tagView.getText().toString())
                    + SharedUtils.dpToPx(getContext(), 20);
            float checkWidth = SharedUtils.dpToPx(getContext(), 14);
            float usedWidth = tagWidth + maxLineWidth + checkWidth;

            // Example at a density of 1: 300px available, a 180px title, a 60px tag text (80 with
            // padding) and a 14px check width make 274, so the tag stays inline. A 220px title
            // makes 314, which is over 300, so the tag stacks.
            boolean shouldStack = usedWidth > availableTextWidth;

            // The tag is re-parented only when its placement changes, not on every measure pass.
            if (shouldStack != stacked) {
                ViewGroup parent = (ViewGroup) tagView.getParent();
                parent.removeView(tagView);
                if (shouldStack) {
                    LayoutParams stackedLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    stackedLp.topMargin = SharedUtils.dpToPx(getContext(), 4);
                    textContainer.addView(tagView, stackedLp);
                } else {
                    LayoutParams inlineLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    inlineLp.setMarginStart(SharedUtils.dpToPx(getContext(), 14));
                    // Inserting at checkContainer's index puts the tag back just before the check
                    // box, restoring the order the constructor set up.
                    addView(tagView, indexOfChild(checkContainer), inlineLp);
                }
                stacked = shouldStack;
            }
        }

        // The super call comes after any move, so the measure sees the tree in its final form.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
