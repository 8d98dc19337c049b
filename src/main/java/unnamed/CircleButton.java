package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A round control of the call screen: the column that holds it ([container]), the tinted circle
 * ([circle]) and its icon ([icon]). Built by CapacityUtil.circleButton.
 */
public final class CircleButton {
    public final LinearLayout container;
    public final FrameLayout circle;
    public final ImageView icon;

    public CircleButton(LinearLayout container, FrameLayout circle, ImageView icon) {
        this.container = container;
        this.circle = circle;
        this.icon = icon;
    }
}
