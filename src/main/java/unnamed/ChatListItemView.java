/*
 * One LinearLayout class serving several roles, chosen by kind, with first and second holding
 * role-specific objects. Kind 1 is a radio row: an indicator and a label, reported to
 * accessibility as a checkable RadioButton. Kind 2 is a notice strip with an icon and text, filled
 * by bindIconText. Kind 4 is a quoted-message box with sender and preview lines, filled by
 * bindMessage. Kinds 0 and 3 store a context and a helper unchanged and only change measuring.
 * Callers must call the bind method that matches the constructor they used, because first and
 * second are cast without checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.miledex.android.R;

public final class ChatListItemView extends LinearLayout {
    public final Object first;
    public final byte kind;
    public final Object second;

    /**
     * Kind 2 is a horizontal strip with a 20-unit tinted icon, an end margin, and text taking the
     * remaining width.
     */
    public ChatListItemView(LocalizedActivity baseActivity) {
        super(baseActivity);
        this.kind = (byte) 2;
        this.first = new ImageView(baseActivity);
        this.second = new TextView(baseActivity);
        setOrientation(0);
        setGravity(16);
        setMinimumHeight(DimenUtils.dp(baseActivity, 40));
        setBackgroundColor(baseActivity.getColor(R.color.ql_notice));
        int horizontal = DimenUtils.dp(baseActivity, 16);
        int vertical = DimenUtils.dp(baseActivity, 8);
        setPadding(horizontal, vertical, horizontal, vertical);
        ((ImageView) this.first).setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((ImageView) this.first).setImageTintList(ColorStateList.valueOf(baseActivity.getColor(R.color.ql_on_primary_container)));
        ((View) this.first).setImportantForAccessibility(2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dp(baseActivity, 20), DimenUtils.dp(baseActivity, 20));
        layoutParams.setMarginEnd(DimenUtils.dp(baseActivity, 10));
        addView((View) this.first, layoutParams);
        TextStyles.applyTextStyle((TextView) this.second, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface);
        addView((View) this.second, new LinearLayout.LayoutParams(0, -2, 1.0f));
    }

    /**
     * Only valid for kind 2, where first is an ImageView and second a TextView.
     */
    public final void bindIconText(int iconRes, String text) {
        ((ImageView) this.first).setImageResource(iconRes);
        ((TextView) this.second).setText(text);
    }

    @Override // android.view.View
    public final CharSequence getAccessibilityClassName() {
        // Only kind 1 identifies itself as a RadioButton, so accessibility services announce the
        // row as one.
        switch (this.kind) {
            case 1:
                return "android.widget.RadioButton";
            default:
                return super.getAccessibilityClassName();
        }
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (this.kind) {
            default:
                super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
                return;
        }
    }

    @Override // android.widget.LinearLayout, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.kind) {
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
    }

}
