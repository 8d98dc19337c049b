/*
 * Replaces a text range with a drawable, vertically centered on the text around it. During layout
 * getSize reserves the drawable's width plus padding and widens the line's font metrics when the
 * drawable is taller than the text. draw then paints the drawable at the run's x offset. Both
 * methods read the drawable's current bounds, so those bounds have to be set before the text is
 * laid out.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public final class DrawableSpan extends ReplacementSpan {
    public final Drawable drawable;
    public final int padding;

    public DrawableSpan(Drawable drawable, int i) {
        this.drawable = drawable;
        this.padding = i;
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        Drawable drawable = this.drawable;
        Rect bounds = drawable.getBounds();
        bounds.getClass();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float f2 = i4;
        // Midpoint of the text relative to the baseline; ascent is negative, so with ascent -20
        // and descent 6 this is -7.
        float f3 = (fontMetricsInt.ascent + fontMetricsInt.descent) / 2.0f;
        float height = bounds.height() / 2.0f;
        int save = canvas.save();
        try {
            // Places the drawable's top half its height above the text midpoint: with baseline y
            // 100, midpoint offset -7 and a drawable 30 high, the top lands at 100 - 7 - 15 = 78.
            canvas.translate(f, (f3 + f2) - height);
            drawable.draw(canvas);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        Rect bounds = this.drawable.getBounds();
        bounds.getClass();
        if (fontMetricsInt != null) {
            int i3 = fontMetricsInt.descent - fontMetricsInt.ascent;
            // The extra height is split between both ends, and an odd pixel goes below: text 26
            // high (descent 6 minus ascent -20) and a drawable 31 high give extra 5, with 2 added
            // above and 3 below.
            if (bounds.height() > i3) {
                int extra = bounds.height() - i3;
                int height = extra / 2;
                fontMetricsInt.ascent -= height;
                fontMetricsInt.top -= height;
                int rest = extra - height;
                fontMetricsInt.descent += rest;
                fontMetricsInt.bottom += rest;
            }
        }
        // Padding only adds width after the drawable, because draw starts painting at x itself.
        return bounds.width() + this.padding;
    }
}
