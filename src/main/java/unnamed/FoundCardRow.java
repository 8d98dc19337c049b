package unnamed;

import android.widget.LinearLayout;

import java.util.Locale;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

/**
 * The person found by "invite by username" (IM1, NG1): their row and a "Select" button that adds them
 * to the people to invite, or takes them out again.
 */
public final class FoundCardRow extends LinearLayout {
    public final ChatRowView row;
    public final ActionButton selectButton;

    public FoundCardRow(LocalizedActivity activity, Function0 onSelect) {
        super(activity);
        setOrientation(VERTICAL);
        this.row = new ChatRowView(activity);
        addView(row, new LayoutParams(-1, -2));
        this.selectButton = new ActionButton(activity, ButtonStyle.TONAL, null, false, false, 56);
        selectButton.setLabel(activity.getString(R.string.group_select));
        selectButton.setOnClickListener(new ClickListenerAdapter(onSelect, (byte) 0));
        addView(selectButton, new LayoutParams(-1, -2));
        setVisibility(GONE);
    }

    /** Shows user; selected ticks the row. */
    public final void bindItem(FoundUser user, boolean selected, Locale locale) {
        ChatRowView.setData(row, user, locale, null, null, false, Boolean.valueOf(selected), null, null, 0);
    }

    public final void setLocked(boolean locked) {
        selectButton.setButtonEnabled(!locked);
    }
}
