/*
 * Runs onAction when the action id equals the stored id or is Done or Next, and then returns true.
 * Any other id returns false, so the TextView's default handling goes ahead.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final byte imeAction;
    public final Function0 onAction;

    public EditorActionListener(int imeAction, Function0 onAction) {
        // The id is narrowed to a byte, so only values from -128 to 127 compare as given.
        this.imeAction = (byte) imeAction;
        this.onAction = onAction;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == imeAction || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            onAction.invoke();
            return true;
        }
        return false;
    }
}
