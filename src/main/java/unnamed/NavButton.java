package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

import org.miledex.android.R;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlinx.coroutines.CoroutineScope;

/**
 * The avatar slot of a top bar, sizeDp square: the initials, and over them a remote avatar once
 * the media cache has it (bindImage, RemoteAvatar).
 */
public final class NavButton extends FrameLayout {
    public final int size;
    /** The remote avatar's image over the initials; made on the first bindImage. */
    public RemoteAvatar remote;

    public NavButton(Context context, int sizeDp) {
        super(context);
        this.size = SharedUtils.dpToPx(context, sizeDp);
        setLayoutParams(new ViewGroup.LayoutParams(this.size, this.size));
        // Value 4 hides the slot and its children from accessibility services.
        setImportantForAccessibility(4);
    }

    // calls:
    /**
     * Shows the initial of name (or of the id's localpart when name is blank) on a round
     * primary-container background.
     */
    public final void bind(String id, String name, Locale locale) {
        String source = name != null && !name.isBlank() ? name.trim() : id;
        if (source.startsWith("@") && source.length() > 1) source = source.substring(1);
        String initial = source.isEmpty() ? "" : source.substring(0, source.offsetByCodePoints(0, 1)).toUpperCase(locale);
        TextView initials = findViewWithTag("initials");
        if (initials == null) {
            initials = new TextView(getContext());
            initials.setTag("initials");
            initials.setGravity(Gravity.CENTER);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(getContext().getColor(R.color.ql_primary_container));
            initials.setBackground(circle);
            initials.setTextColor(getContext().getColor(R.color.ql_on_primary_container));
            TextStyles.applyTextStyle(initials, TextStyle2.ROW_TITLE, 0, R.color.ql_on_primary_container);
            addView(initials, new LayoutParams(size, size));
        }
        initials.setText(initial);
    }

    /**
     * Shows the remote avatar url (an mxc URI) over the initials, loaded through the session in
     * scope; a null or blank url leaves the initials alone.
     */
    public final void bindImage(String url, CoroutineScope scope, Session session) {
        if (url == null || url.isBlank()) {
            if (remote != null) remote.clear();
            return;
        }
        if (remote == null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOutlineProvider(new AvatarOutlineProvider());
            image.setClipToOutline(true);
            // Added after the initials, so the image draws over them.
            addView(image, new LayoutParams(size, size));
            remote = new RemoteAvatar(image, null);
        }
        remote.bind(url, scope, session);
    }
}
