package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;

import org.miledex.android.R;

/**
 * One open mic in the call screen's list: the person's avatar, the shown name (with the admin
 * mark for an admin) and a mic icon while the person is heard. The call screen keeps one row per
 * user id and rebinds it on every render; setPerson swaps in a profile loaded later.
 */
public final class ParticipantRow extends LinearLayout {
    /** The container and the screen's scope, for the avatar's image load (NavButton.bindImage). */
    public final Session controller;
    public final CoroutineScope scope;
    public final NavButton avatar;
    public final TextView nameView;
    public final ImageView speakingIcon;
    public boolean admin;

    public ParticipantRow(Context context, Session controller, CoroutineScope scope) {
        super(context);
        this.controller = controller;
        this.scope = scope;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DimenUtils.dp(context, 56));
        setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 8), DimenUtils.dp(context, 16), DimenUtils.dp(context, 8));
        avatar = new NavButton(context, 40);
        LayoutParams avatarParams = new LayoutParams(avatar.size, avatar.size);
        avatarParams.setMarginEnd(DimenUtils.dp(context, 12));
        addView(avatar, avatarParams);
        nameView = new TextView(context);
        TextStyles.applyTextStyle(nameView, TextStyle2.BODY, 0, 0);
        nameView.setSingleLine(true);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        speakingIcon = new ImageView(context);
        speakingIcon.setImageResource(R.drawable.ic_mic);
        speakingIcon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_primary)));
        speakingIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        speakingIcon.setVisibility(View.INVISIBLE);
        addView(speakingIcon, new LayoutParams(DimenUtils.dp(context, 20), DimenUtils.dp(context, 20)));
    }

    /** Shows person under label, with the admin mark when admin is true. */
    public final void bind(CallPerson person, String label, boolean admin) {
        this.admin = admin;
        avatar.bind(person.getId(), label, Locale.getDefault());
        avatar.bindImage(person.getAvatar(), scope, controller);
        nameView.setText(admin ? getContext().getString(R.string.person_username_admin, label) : label);
    }

    /** A profile loaded after the first render: its name replaces the placeholder. */
    public final void setPerson(CallPerson person) {
        String name = person.getName() != null ? person.getName() : person.getDisplay();
        bind(person, name, admin);
    }

    public final void setSpeaking(boolean speaking) {
        speakingIcon.setVisibility(speaking ? View.VISIBLE : View.INVISIBLE);
    }
}
