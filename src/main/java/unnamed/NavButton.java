package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The avatar slot of a top bar, sizeDp square. (The first commit's avatar with its image loading
 * is AvatarView, which comes in with the image loader.)
 */
public final class NavButton extends FrameLayout {
    public final int size;

    public NavButton(Context context, int sizeDp) {
        super(context);
        this.size = SharedUtils.dpToPx(context, sizeDp);
        setLayoutParams(new ViewGroup.LayoutParams(this.size, this.size));
        // Value 4 hides the slot and its children from accessibility services.
        setImportantForAccessibility(4);
    }
}
