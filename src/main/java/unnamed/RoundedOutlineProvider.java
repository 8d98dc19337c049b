package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The view's bounds with rounded corners of the given radius, for clipping to the outline.
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
