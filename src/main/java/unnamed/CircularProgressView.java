/*
 * Draws an indeterminate spinner: a full faint track circle with a 90-degree arc on top whose
 * start angle can rotate. updateAnimation starts an endless 900ms linear ValueAnimator, with an
 * ArcRotationListener bound to this view, only while the view is visible and system animators are
 * enabled; otherwise it cancels any animator, resets the arc to the top and redraws. Attaching and
 * becoming visible call updateAnimation, while detaching or hiding cancel the animator. The view
 * is always measured as a square of the given diameter in dp.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import org.miledex.android.R;

public final class CircularProgressView extends View {
    private static final float START_ANGLE_DEFAULT = -90f;
    private static final float SWEEP_ANGLE = 90f;
    public final float strokeWidth;
    public final Paint trackPaint;
    public final Paint arcPaint;
    public final RectF arcBounds;
    /**
     * Diameter in dp; the byte cast keeps values up to 127 unchanged.
     */
    public final byte diameter;
    public float startAngle;
    public ValueAnimator animator;

    public CircularProgressView(Context context, boolean _isLight, int _diameterDp) {
        super(context);
        diameter = (byte) _diameterDp;
        strokeWidth = SharedUtils.dpToPixels(context, 3f);
        boolean isLight = _isLight;

        float stroke = strokeWidth;

        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(stroke);
        // The track is white at alpha 115 of 255 on light backgrounds, or a dark color at alpha 51
        // otherwise, so it stays fainter than the arc.
        paint1.setColor(isLight ? Color.argb(115, 255, 255, 255) : Color.argb(51, 17, 24, 39));
        trackPaint = paint1;

        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(stroke);
        // Flat caps make the arc end exactly at its 90-degree sweep.
        paint2.setStrokeCap(Paint.Cap.BUTT);
        paint2.setColor(isLight ? Color.WHITE : context.getColor(R.color.ql_primary));
        arcPaint = paint2;

        arcBounds = new RectF();
        // Canvas angles start at 3 o'clock and run clockwise, so -90 puts the arc's start at 12
        // o'clock.
        startAngle = START_ANGLE_DEFAULT;
    }

    public final void updateAnimation() {
        if (getVisibility() == View.VISIBLE) {
            // Reports false when the system animator duration scale is zero, for example when
            // animations are turned off; the spinner then shows a still arc.
            if (ValueAnimator.areAnimatorsEnabled()) {
                boolean needs = true;
                ValueAnimator a = animator;
                // A running animator is left alone so repeated calls do not stack a second one.
                if (a != null && a.isRunning()) {
                    needs = false;
                }

                if (needs) {
                    // Runs from -90 to 270, one full turn per 900ms cycle; a repeat count of -1 is
                    // ValueAnimator.INFINITE and the linear interpolator keeps the speed constant.
                    ValueAnimator created =  ValueAnimator.ofFloat(START_ANGLE_DEFAULT, START_ANGLE_DEFAULT + 360f);
                    ValueAnimator anim = created;
                    anim.setDuration(900L);
                    anim.setRepeatCount(-1);
                    anim.setInterpolator(new LinearInterpolator());
                    ValueAnimator.AnimatorUpdateListener listener = new ArcRotationListener(this);
                    anim.addUpdateListener(listener);
                    anim.start();
                    animator = anim;
                }
            } else {
                ValueAnimator a = animator;
                if (a != null)
                    a.cancel();

                animator = null;
                startAngle = START_ANGLE_DEFAULT;
                invalidate();
            }
        } else {
            ValueAnimator a = animator;
            if (a != null)
                a.cancel();

            animator = null;
            startAngle = START_ANGLE_DEFAULT;
            invalidate();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels the endless animator so it does not keep running without a window;
        // onAttachedToWindow starts a fresh one.
        ValueAnimator a = animator;
        if (a != null)
            a.cancel();

        animator = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        // The stroke is centred on the bounds, so insetting by half its width keeps it inside the
        // view: a 40px view with a 6px stroke gives bounds 3..37.
        float p = strokeWidth / 2f;
        arcBounds.set(p, p, (float) w - p, (float) h - p);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size is always diameter dp in both directions.
        int dpDiameter = diameter;
        Context context1 = getContext();
        context1.getClass();
        int size = SharedUtils.dpToPx(context1, dpDiameter);
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        float stroke = strokeWidth;
        int size = Math.min(getWidth(), getHeight());
        // Matches the arc bounds' inset: 40px with a 6px stroke gives radius 17 about centre 20,
        // covering 3..37 like the arc.
        float radius = ((float) size - stroke) / 2f;
        // A view too small to hold the stroke draws nothing.
        boolean drawnTrack = radius > 0.0F;
        if (drawnTrack) {
            float cx = (float) getWidth() / 2.0F;
            float cy = (float) getHeight() / 2.0F;
            canvas.drawCircle(cx, cy, radius, trackPaint);
            canvas.drawArc(arcBounds, startAngle, SWEEP_ANGLE, false, arcPaint);
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        changedView.getClass();
        super.onVisibilityChanged(changedView, visibility);
        // Visibility can change before the view is attached, so the animator restarts only when it
        // is both visible and attached.
        if (visibility == View.VISIBLE && isAttachedToWindow()) {
            updateAnimation();
        } else {
            // Unlike updateAnimation's reset path, this keeps the current startAngle and does not
            // redraw.
            ValueAnimator a = animator;
            if (a != null)
                a.cancel();

            animator = null;
        }
    }

    public CircularProgressView(Context context, boolean isLight, int mask, int marker) {
        // When bit value 2 is set in mask, isLight is replaced by false; the diameter is always
        // 20dp.
        this(context, (mask & 2) != 0 ? false : isLight, 20);
    }
}
