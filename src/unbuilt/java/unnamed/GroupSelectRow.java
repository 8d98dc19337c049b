/*
 * Shows a found user as a rounded card with an avatar, a title, a subtitle and a Select button
 * that calls onSelect. bindItem fills the card from a FoundUser and marks the current selection
 * with a done icon, while setLocked enables or disables the button. During measurement the button
 * is moved between the end of the inner horizontal row and its own line under that row, depending
 * on the measured text widths.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import org.miledex.android.R;

public final class GroupSelectRow extends LinearLayout {
    public final AvatarView avatar;
    public final LinearLayout rowLayout;
    public final ActionButton selectButton;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * True while the button is a direct child of this vertical layout; it starts false because the
     * constructor puts the button inside rowLayout.
     */
    public boolean stacked;

    public GroupSelectRow(LocalizedActivity activity, UiAction onSelect) {
        super(activity);

        LinearLayout rowLayout = new LinearLayout(activity);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.rowLayout = rowLayout;

        this.avatar = new AvatarView(activity, 50, null);

        LinearLayout middleColumn = new LinearLayout(activity);
        middleColumn.setOrientation(LinearLayout.VERTICAL);

        this.titleView = new TextView(activity);
        Helpers.styleTextAppearance(titleView, TextRole.ROW_TITLE, 0, 6);

        this.subtitleView = new TextView(activity);
        Helpers.styleTextAppearance(subtitleView, TextRole.SUPPORTING, R.color.ql_on_surface_variant, 2);

        this.selectButton = new ActionButton(activity, ButtonStyle.FILLED, null, false, false, 60);
        String selectLabel = activity.getString(R.string.group_select);
        selectLabel.getClass();
        selectButton.setLabel(selectLabel);
        selectButton.setOnClickListener(new ClickListenerAdapter(onSelect, (byte) 1));

        setOrientation(LinearLayout.VERTICAL);
        setPadding(
                SharedUtils.dpToPx(activity, 14),
                SharedUtils.dpToPx(activity, 12),
                SharedUtils.dpToPx(activity, 14),
                SharedUtils.dpToPx(activity, 12)
        );
        setBackground(SharedUtils.createRoundedBackground(
                activity,
                activity.getColor(R.color.ql_surface),
                SharedUtils.dpToPixels(activity, 12.0f),
                SharedUtils.dpToPx(activity, 1),
                activity.getColor(R.color.ql_outline_variant)
        ));

        rowLayout.addView(avatar);
        middleColumn.addView(titleView);
        middleColumn.addView(subtitleView);

        // Width 0 with weight 1 gives the text column the space left between the avatar and the
        // button.
        LayoutParams middleParams = new LayoutParams(0, -2, 1.0f);
        middleParams.setMarginStart(SharedUtils.dpToPx(activity, 14));
        rowLayout.addView(middleColumn, middleParams);

        LayoutParams buttonParams = new LayoutParams(-2, -2);
        buttonParams.setMarginStart(SharedUtils.dpToPx(activity, 14));
        rowLayout.addView(selectButton, buttonParams);

        addView(rowLayout, new LayoutParams(-1, -2));
    }

    public final void bindItem(FoundUser user, boolean selected, Locale locale) {
        avatar.setInitials(user.displayName, user.title, locale);
        titleView.setText(user.title);
        subtitleView.setText(user.subtitle);

        // A null icon clears the leading icon, so an unselected item shows a plain label.
        Integer icon = selected ? Integer.valueOf(R.drawable.ic_done) : null;
        selectButton.setLeadingIcon(icon);
    }

    public final void setLocked(boolean locked) {
        selectButton.setButtonEnabled(!locked);
    }

    // Moves the button below the row when it does not fit beside the text.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();

        // AT_MOST caps the button at the content width; the height spec 0 is UNSPECIFIED, so only
        // the measured width is used.
        selectButton.measure(
                View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST),
                0
        );

        // These are the widths of the full strings on one line, not their wrapped widths, so a
        // long title forces stacking even though it could wrap.
        float titleWidth = titleView.getPaint().measureText(titleView.getText().toString());
        float subtitleWidth = subtitleView.getPaint().measureText(subtitleView.getText().toString());

        // For example, with a 300px content width, a 100px button, 78dp equal to 156px at density
        // 2 and 60px of text, the total is 316px, which exceeds 300px, so the button stacks.
        boolean shouldStack =
                selectButton.getMeasuredWidth()
                        + SharedUtils.dpToPx(getContext(), 78)
                        + Math.max(titleWidth, subtitleWidth)
                        > contentWidth;

        // The button is moved only when the decision changes, so repeated measure passes with the
        // same result leave the views untouched.
        if (shouldStack != stacked) {
            ((ViewGroup) selectButton.getParent()).removeView(selectButton);
            if (shouldStack) {
                LayoutParams params = new LayoutParams(-2, -2);
                params.gravity = Gravity.END;
                params.topMargin = SharedUtils.dpToPx(getContext(), 8);
                // When stacked, the button is added after rowLayout, aligned to the end with an
                // 8dp top margin.
                addView(selectButton, params);
            } else {
                LayoutParams params = new LayoutParams(-2, -2);
                params.setMarginStart(SharedUtils.dpToPx(getContext(), 14));
                // This restores the constructor's placement: the button is added at the end of
                // rowLayout with a 14dp start margin.
                rowLayout.addView(selectButton, params);
            }
            stacked = shouldStack;
        }

        // The superclass measures after any move, so this same pass already lays out the new
        // arrangement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
