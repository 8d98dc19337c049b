/*
 * A ScrollView for the chat screen. While the activity's offline strip is visible and the height
 * spec is AT_MOST, it lowers that limit by the composer bar's measured content height, so the
 * composer's height is held back from the scroll view.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import org.miledex.android.ui.ChatActivity;

public final class OfflineScrollView extends ScrollView {
    public final ChatActivity activity;

    public OfflineScrollView(ChatActivity chatActivity) {
        super(chatActivity);
        this.activity = chatActivity;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        ChatActivity chatActivity = this.activity;
        // Both activity views must be set before the first measure; if either is null, measuring
        // ends with an exception through Coroutines.throwUninitializedProperty.
        View view = chatActivity.offlineStrip;
        if (view != null) {
            // Visibility 0 is VISIBLE and Integer.MIN_VALUE is MeasureSpec.AT_MOST; EXACTLY and
            // UNSPECIFIED specs pass through unchanged.
            if (view.getVisibility() == 0 && View.MeasureSpec.getMode(i2) == Integer.MIN_VALUE) {
                int size = View.MeasureSpec.getSize(i2);
                ChatComposerBar chatComposerBar = chatActivity.composerBar;
                if (chatComposerBar != null) {
                    int measureWidth = chatComposerBar.measureContentHeight(i);
                    // The result is clamped at zero; e.g. a limit of 600 with a 700 composer gives
                    // AT_MOST 0.
                    int i3 = size - measureWidth;
                    if (i3 < 0) {
                        i3 = 0;
                    }
                    i2 = View.MeasureSpec.makeMeasureSpec(i3, Integer.MIN_VALUE);
                } else {
                    Coroutines.throwUninitializedProperty("composerBar");
                    throw null;
                }
            }
            super.onMeasure(i, i2);
            return;
        }
        Coroutines.throwUninitializedProperty("offlineStrip");
        throw null;
    }
}
