package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * The photo row of the profile, new group and edit group screens (ST1, NG1, EG1): the avatar and,
 * beside it, the button that opens the photo choice (onChange). iconRes, when given, shows that
 * icon on the avatar instead of initials (the group screens).
 */
public final class PhotoRow extends LinearLayout {
    public final Avatar avatar;
    public final ActionButton button;

    public PhotoRow(Context context, Integer iconRes, Function0 onChange) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        avatar = new Avatar(context, 72, iconRes);
        addView(avatar, new LayoutParams(SharedUtils.dpToPx(context, 72), SharedUtils.dpToPx(context, 72)));
        button = new ActionButton(context, ButtonStyle.OUTLINED, null, false, false, 56);
        button.setOnClickListener(v -> onChange.invoke());
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.leftMargin = SharedUtils.dpToPx(context, 16);
        addView(button, buttonParams);
    }

    public final Avatar getAvatar() {
        return avatar;
    }

    public final ActionButton getButton() {
        return button;
    }

    /**
     * The avatar: initials (or the icon) under the image. A picked photo's prepared file shows at
     * once; a remote avatar (the server's photo, an mxc URI) shows once the media cache has fetched
     * it (RemoteAvatar), with the initials or the icon until then.
     */
    public static final class Avatar extends FrameLayout {
        public final InitialsPlaceholder initials;
        public final ImageView image;
        public String filePath;
        public final Integer iconRes;
        public final RemoteAvatar remote;

        public Avatar(Context context, int sizeDp, Integer iconRes) {
            super(context);
            this.iconRes = iconRes;
            initials = new InitialsPlaceholder(context, sizeDp);
            addView(initials, new LayoutParams(initials.sizePx, initials.sizePx));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (iconRes != null) {
                image.setImageResource(iconRes);
            }
            addView(image, new LayoutParams(initials.sizePx, initials.sizePx));
            remote = new RemoteAvatar(image, iconRes);
        }

        public final void setInitials(String userId, String name, Locale locale) {
            initials.bind(userId, name, locale);
        }

        /** Shows the remote avatar url (none when null or blank) through the session, in scope. */
        public final void bindImage(String url, Object scope, Session session) {
            if (url == null || url.isBlank()) {
                setFilePath(null);
                return;
            }
            filePath = null;
            remote.bind(url, (CoroutineScope) scope, session);
        }

        public final void setFilePath(String path) {
            remote.clear();
            filePath = path;
            if (path == null && iconRes != null) {
                image.setImageResource(iconRes);
            } else {
                image.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
            }
        }
    }
}
