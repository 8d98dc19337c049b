/*
 * Builds a horizontal app bar with an optional back button, a hidden NavButton, a single title
 * line and a title/subtitle block, followed by icon actions added later. setSubtitle swaps between
 * titleView and textContainer, which holds rowTitleView and subtitleView. setTitle writes to both
 * title views so that whichever is shown is current. addAction appends 48 dp buttons and records
 * each one with its optional spacer in actionSlots. setActionVisible walks that list to keep the
 * spacers consistent after visibility changes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

public final class ChatToolbar extends LinearLayout {
    public final NavButton navButton;
    public final TextView titleView;
    public final LinearLayout textContainer;
    public final TextView rowTitleView;
    public final TextView subtitleView;
    /**
     * Holds ActionSlot entries in the order the actions were added; the first entry's space is
     * null.
     */
    public final ArrayList actionSlots;

    public final void setSubtitle(CharSequence subtitle) {
        View container = this.textContainer;
        View title = this.titleView;
        // A null or empty subtitle falls back to the single title line.
        if (subtitle != null && subtitle.length() != 0) {
            title.setVisibility(8);
            container.setVisibility(0);
            this.subtitleView.setText(subtitle);
            return;
        }
        title.setVisibility(0);
        container.setVisibility(8);
    }

    public final void setTitle(CharSequence title) {
        this.titleView.setText(title);
        this.rowTitleView.setText(title);
    }

    public final IconButton addAction(int drawable, String description, Function0 onClick) {
        ArrayList slots = this.actionSlots;
        Space space;
        // The first action cuts the end padding from 16 dp to 4 dp and gets no spacer; every later
        // action gets a 4 dp spacer before it.
        if (slots.isEmpty()) {
            int paddingLeft = this.getPaddingLeft();
            int paddingTop = this.getPaddingTop();
            Context context = this.getContext();
            this.setPadding(paddingLeft, paddingTop, DimenUtils.dp(context, 4), this.getPaddingBottom());
            space = null;
        } else {
            space = new Space(this.getContext());
            int spaceWidth = DimenUtils.dp(this.getContext(), 4);
            this.addView(space, new LinearLayout.LayoutParams(spaceWidth, -2));
        }

        IconButton button = new IconButton(this.getContext(), drawable, description, R.color.ql_on_primary, onClick);
        int buttonWidth = DimenUtils.dp(this.getContext(), 48);
        int buttonHeight = DimenUtils.dp(this.getContext(), 48);
        this.addView(button, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        slots.add(new ActionSlot(button, space));
        return button;
    }

    public final void setActionVisible(IconButton button, boolean visible) {
        button.setVisibility(visible ? 0 : 8);
        ArrayList slots = this.actionSlots;
        int size = slots.size();
        boolean hasVisibleAction = false;
        // A spacer is shown only between two visible actions.
        for (int index = 0; index < size; index++) {
            ActionSlot slot = (ActionSlot) slots.get(index);
            View slotButton = (IconButton) slot.button;
            View slotSpace = (Space) slot.space;
            boolean buttonVisible = slotButton.getVisibility() == 0;
            if (slotSpace != null) {
                // For example, with A hidden and B and C visible, B's spacer is gone because
                // nothing visible comes before it, and C's spacer is shown.
                slotSpace.setVisibility(buttonVisible && hasVisibleAction ? 0 : 8);
            }

            if (buttonVisible) {
                hasVisibleAction = true;
            }
        }

    }

    // Bits of flags select defaults for the optional arguments and styling.
    public ChatToolbar(Context context, String title, String subtitle, boolean showBackButton, String backButtonDescription, Function0 onBackPressed, int flags) {
        // Actions are not created here; they are added afterwards through addAction.
        super(context);
        // Bit 0x40 drops the given back description so the default accessibility string is used,
        // 0x100 drops the back callback, and 0x4 drops the initial subtitle.
        String backDescription = (flags & 0x40) != 0 ? null : backButtonDescription;
        Function0 backCallback = (flags & 0x100) == 0 ? onBackPressed : null;
        String initialSubtitle = (flags & 4) != 0 ? null : subtitle;
        // With bit 0x10 clear the background is black, and with it set the background uses the
        // primary colour. Bit 0x20 picks the back arrow over the close icon. Clear 0x80 allows two
        // row-title lines instead of one.
        boolean useDarkTheme = (flags & 0x10) == 0;
        int backDrawable = (flags & 0x20) != 0 ? R.drawable.ic_arrow_back : R.drawable.ic_close;
        boolean twoLineRowTitle = (flags & 0x80) == 0;
        this.navButton = new NavButton(context, 40);
        this.titleView = new TextView(context);
        this.textContainer = new LinearLayout(context);
        this.rowTitleView = new TextView(context);
        this.subtitleView = new TextView(context);
        this.actionSlots = new ArrayList<>();
        this.setOrientation(0);
        this.setGravity(16);
        this.setMinimumHeight(DimenUtils.dp(context, 64));
        this.setBackgroundColor(context.getColor(useDarkTheme ? R.color.ql_viewer_black : R.color.ql_primary));
        // With a back button, the start padding is 4 dp and the 48 dp button plus a 4 dp Space
        // follow; without it, the padding is 16 dp.
        int paddingStart = DimenUtils.dp(context, showBackButton ? 4 : 16);
        int paddingTop = DimenUtils.dp(context, 4);
        int paddingEnd = DimenUtils.dp(context, 16);
        TextView subtitleText = this.subtitleView;
        this.setPadding(paddingStart, paddingTop, paddingEnd, DimenUtils.dp(context, 4));
        if (showBackButton) {
            if (backDescription == null) {
                backDescription = context.getString(R.string.a11y_back);
            }
            // Back clicks go to backCallback, which is null when flag 0x100 is set, through a
            // BackClickListener tagged with byte 1.
            BackClickListener backListener = new BackClickListener(backCallback, (byte) 1);
            IconButton backButton = new IconButton(context, backDrawable, backDescription, R.color.ql_on_primary, backListener);
            int backWidth = DimenUtils.dp(context, 48);
            int backHeight = DimenUtils.dp(context, 48);
            this.addView(backButton, new LinearLayout.LayoutParams(backWidth, backHeight));
            Space space = new Space(context);
            int spaceWidth = DimenUtils.dp(context, 4);
            this.addView(space, new LinearLayout.LayoutParams(spaceWidth, -2));
        }

        // The NavButton is added but starts gone, holding a 40 dp slot with a 12 dp end margin
        // ahead of the title.
        this.navButton.setVisibility(8);
        int navWidth = DimenUtils.dp(context, 40);
        int navHeight = DimenUtils.dp(context, 40);
        ViewGroup.MarginLayoutParams navParams = new LinearLayout.LayoutParams(navWidth, navHeight);
        navParams.setMarginEnd(DimenUtils.dp(context, 12));
        this.addView(this.navButton, navParams);
        TextStyles.applyTextStyle(this.titleView, TextStyle2.TITLE, 0, R.color.ql_on_primary);
        this.titleView.setMaxLines(2);
        TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
        this.titleView.setEllipsize(ellipsize);
        // The title and the text block both use zero width with weight 1. Only one is visible at a
        // time, so the visible one fills the space before the actions.
        this.addView(this.titleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        this.textContainer.setOrientation(1);
        TextStyles.applyTextStyle(this.rowTitleView, TextStyle2.ROW_TITLE, 500, R.color.ql_on_primary);
        this.rowTitleView.setMaxLines(twoLineRowTitle ? 2 : 1);
        this.rowTitleView.setEllipsize(ellipsize);
        this.textContainer.addView(this.rowTitleView, new LinearLayout.LayoutParams(-1, -2));
        TextStyles.applyTextStyle(subtitleText, TextStyle2.SUPPORTING, 0, R.color.ql_on_primary);
        subtitleText.setAlpha(0.92F);
        // The two-line cap with ellipsis is set only at font scale 1.3 or below; at larger scales
        // this step is skipped.
        if (this.getResources().getConfiguration().fontScale <= 1.3F) {
            subtitleText.setMaxLines(2);
            subtitleText.setEllipsize(ellipsize);
        }

        this.textContainer.addView(subtitleText, new LinearLayout.LayoutParams(-1, -2));
        this.addView(this.textContainer, new LinearLayout.LayoutParams(0, -2, 1.0F));
        // setSubtitle runs last, so the visibility of titleView and textContainer matches the
        // initial subtitle.
        this.setTitle(title);
        this.setSubtitle(initialSubtitle);
    }

}
