package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

import org.miledex.android.ui.ChatActivity;

/**
 * A click that hands on: kind 1 opens the chat's group info; kinds 14 and 15 run the callback
 * they hold.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ActionClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((ChatActivity) target).openGroupInfo();
                return;
            default:
                ((Function0) target).invoke();
        }
    }
}
