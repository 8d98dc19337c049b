package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

/**
 * The photo row of the profile, new group and edit group screens (ST1, NG1, EG1): the avatar and,
 * beside it, the button that opens the photo choice (onChange). iconRes, when given, shows that
 * icon on the avatar instead of initials (New group).
 */
public final class PhotoRow extends LinearLayout {
    public final AvatarView avatar;
    public final ActionButton button;

    public PhotoRow(Context context, Integer iconRes, Function0 onChange) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        avatar = new AvatarView(context, 72, iconRes);
        addView(avatar, new LayoutParams(SharedUtils.dpToPx(context, 72), SharedUtils.dpToPx(context, 72)));
        button = new ActionButton(context, ButtonStyle.OUTLINED, null, false, false, 56);
        button.setOnClickListener(v -> onChange.invoke());
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.leftMargin = SharedUtils.dpToPx(context, 16);
        addView(button, buttonParams);
    }

    public final AvatarView getAvatar() {
        return avatar;
    }

    public final ActionButton getButton() {
        return button;
    }
}
