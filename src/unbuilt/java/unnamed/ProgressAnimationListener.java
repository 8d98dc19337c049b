/*
 * Finishes a ScrollIndicator fade. On a normal end it reads the fade animator's final value: 0
 * resets the indicator to state 0, and any other value sets animationState 2 and redraws the
 * parent view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ProgressAnimationListener extends AnimatorListenerAdapter {
    public final ScrollIndicator hostView;
    public boolean cancelled = false;

    public ProgressAnimationListener(ScrollIndicator progressView) {
        this.hostView = progressView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Animator calls onAnimationEnd after a cancel too, so the flag turns that end into a
        // no-op and is cleared for the next run.
        if (this.cancelled) {
            this.cancelled = false;
            return;
        }
        ScrollIndicator progressView = this.hostView;
        float floatValue = ((Float) progressView.fadeAnimator.getAnimatedValue()).floatValue();
        if (floatValue == 0.0f) {
            progressView.animationState = 0;
            progressView.setState(0);
        } else {
            progressView.animationState = 2;
            progressView.parentView.invalidate();
        }
    }
}
