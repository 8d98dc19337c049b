package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The back button's action of a top bar: runs the bar's back callback when it has one.
 */
public final class BackClickListener implements Function0<Unit> {
    public final Function0 callback;
    public final byte kind;

    public BackClickListener(Function0 callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
