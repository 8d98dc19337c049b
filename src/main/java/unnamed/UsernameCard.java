/*
 * Builds a rounded, notice-colored card with a label, the username in bold headline text, and a
 * row holding copy and share buttons. centerAlign picks between two layouts: true gives
 * start-aligned content, the settings label and 14 dp vertical padding; false centres the content
 * horizontally, uses the chats label and 18 dp padding. The username view starts empty until
 * setUsername writes to the TextView kept in usernameText. The button clicks call the copyAction
 * and shareAction functions passed in.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

public final class UsernameCard extends LinearLayout {
    public final TextView usernameText;

    public UsernameCard(LocalizedActivity localizedActivity, boolean centerAlign, boolean primaryShare, Function0 copyAction, Function0 shareAction) {
        super(localizedActivity);

        LinearLayout card;
        TextView label;
        TextView value;
        ActionButton copyButton;
        ActionButton shareButton;


        label = new TextView(localizedActivity);
        value = new TextView(localizedActivity);
        card = this;
        usernameText = value;
        copyButton = new ActionButton(localizedActivity, ButtonStyle.OUTLINED, null, true, false, 44);
        // When primaryShare is true, the share button takes the outlined style like the copy
        // button; when false, it is filled, and the fourth argument follows the same flag.
        shareButton = new ActionButton(localizedActivity, primaryShare ? ButtonStyle.OUTLINED : ButtonStyle.FILLED, null, primaryShare, false, 44);
        card.setOrientation(1);
        // Gravity 8388611 is START and 1 is CENTER_HORIZONTAL, so a true centerAlign aligns the
        // content to the start edge.
        card.setGravity(centerAlign ? 8388611 : 1);
        card.setPadding(SharedUtils.dpToPx(localizedActivity, 16), SharedUtils.dpToPx(localizedActivity, centerAlign ? 14 : 18), SharedUtils.dpToPx(localizedActivity, 16), SharedUtils.dpToPx(localizedActivity, centerAlign ? 14 : 18));
        card.setBackground(SharedUtils.createRoundedDrawable(localizedActivity, localizedActivity.getColor(R.color.ql_notice), SharedUtils.dpToPixels(localizedActivity, 12.0f), 0, 0));
        TextStyles.applyTextStyle(label, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
        label.setGravity(centerAlign ? 8388611 : 1);
        label.setText(localizedActivity.getString(centerAlign ? R.string.settings_your_username : R.string.chats_your_username_is));
        card.addView(label, new LinearLayout.LayoutParams(-1, -2));
        TextStyles.applyTextStyle(value, TextStyle2.HEADLINE, 700, R.color.ql_on_surface);
        value.setGravity(centerAlign ? 8388611 : 1);
        ViewGroup.MarginLayoutParams layout = new LinearLayout.LayoutParams(-1, -2);
        // The gaps around the username shrink in the centerAlign layout, from 4 and 14 dp to 2 and
        // 12 dp.
        layout.topMargin = SharedUtils.dpToPx(localizedActivity, centerAlign ? 2 : 4);
        layout.bottomMargin = SharedUtils.dpToPx(localizedActivity, centerAlign ? 12 : 14);
        card.addView(value, layout);
        copyButton.setLeadingIcon(R.drawable.ic_content_copy);
        String label2 = localizedActivity.getString(R.string.common_copy);

        copyButton.setLabel(label2);
        copyButton.setOnClickListener(new ClickListenerAdapter(copyAction, (byte) 10));
        shareButton.setLeadingIcon(R.drawable.ic_share);
        {
            String str = localizedActivity.getString(R.string.common_share);
            shareButton.setLabel(str);
        }
        shareButton.setOnClickListener(new ClickListenerAdapter(shareAction, (byte) 11));
        // The button row takes the same gravity choice as the label and value, so the buttons line
        // up with the text above them.
        ViewGroup buttonRow = new ButtonRow(localizedActivity, centerAlign ? 8388611 : 1, 0, 28);
        buttonRow.addView(copyButton);
        buttonRow.addView(shareButton);
        card.addView(buttonRow, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Only the displayed value changes; the label and buttons keep what the constructor built.
     */
    public final void setUsername(CharSequence charSequence) {
        usernameText.setText(charSequence);
    }
}
