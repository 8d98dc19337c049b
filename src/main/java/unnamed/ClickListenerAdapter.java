package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * A click listener that runs a no-argument action; the kind tells the call sites apart.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final Function0 action;
    public final byte kind;

    public ClickListenerAdapter(Function0 action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        action.invoke();
    }
}
