/*
 * Draws a radio-style selection mark in a fixed 24dp square: a ring in the outline colour, which
 * turns to the primary colour with a filled 6dp-radius centre dot while selected.
 * setOptionSelected stores the state and requests a redraw only when it actually changes. onDraw
 * reads that state to pick the ring colour and to decide whether to draw the dot.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.miledex.android.R;

public final class SelectionDotView
extends View {
    public boolean isOptionSelected;
    public final float strokeWidth;
    public final float dotRadius;
    public final int size;
    public final Paint ringPaint;
    public final Paint dotPaint;

    public SelectionDotView(Context context) {
        super(context);
        this.strokeWidth = SharedUtils.dpToPixels(context, 2.0f);
        this.dotRadius = SharedUtils.dpToPixels(context, 6.0f);
        this.size = SharedUtils.dpToPx(context, 24);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG for smooth circle edges; the ring's colour is set on
        // each draw, while the dot's stays primary.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        this.ringPaint = paint;
        paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getColor(R.color.ql_primary));
        this.dotPaint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = (float) this.getWidth() / 2.0f;
        float centerY = (float) this.getHeight() / 2.0f;
        // Inset by half the stroke so the stroke stays inside the view: a 48 px view with a 4 px
        // stroke gives a radius of 24 - 2 = 22.
        float radius = Math.min(this.getWidth(), this.getHeight()) / 2.0f - this.strokeWidth / 2.0f;
        Context context = this.getContext();
        int color = context.getColor(this.isOptionSelected ? R.color.ql_primary : R.color.ql_outline);
        Paint ringPaint = this.ringPaint;
        ringPaint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        if (this.isOptionSelected) {
            canvas.drawCircle(centerX, centerY, this.dotRadius, this.dotPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both specs, so the parent's constraints never change the 24dp size.
        int size = this.size;
        this.setMeasuredDimension(size, size);
    }

    public final void setOptionSelected(boolean selected) {
        if (this.isOptionSelected != selected) {
            this.isOptionSelected = selected;
            this.invalidate();
        }
    }
}
