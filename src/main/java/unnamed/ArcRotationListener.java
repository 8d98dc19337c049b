package unnamed;

import android.animation.ValueAnimator;

/**
 * Moves the spinner's arc to the animator's current angle and redraws it.
 */
public final class ArcRotationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView view;

    public ArcRotationListener(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.startAngle = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
