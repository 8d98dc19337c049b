package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A row of buttons placed by gravity, gapDp apart. */
public final class ActionGroup extends LinearLayout {
    public final int gapPx;

    public ActionGroup(Context context, int gravity, int flags, int gapDp) {
        super(context);
        this.gapPx = DimenUtils.dp(context, gapDp);
        setOrientation(HORIZONTAL);
        setGravity(gravity);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        LinearLayout.LayoutParams row = params instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) params : new LinearLayout.LayoutParams(params);
        if (getChildCount() > 0) row.setMarginStart(gapPx);
        super.addView(child, index, row);
    }
}
