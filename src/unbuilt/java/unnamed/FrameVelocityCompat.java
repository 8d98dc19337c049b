/*
 * Sets the view's frame content velocity, ignoring the LinkageError thrown where that method is
 * absent.
 */
package unnamed;

import android.view.View;

public abstract class FrameVelocityCompat {
    public static void setFrameVelocity(View view, float velocity) {
        try {
            view.setFrameContentVelocity(velocity);
        } catch (LinkageError e) {
        }
    }
}
