package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The composer's icon buttons: 0 cancels the reply, 1 attaches media. */
public final class ComposerIconAction implements Function0<Object> {
    public final ChatComposerBar bar;
    public final byte kind;

    public ComposerIconAction(ChatComposerBar bar, byte kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The bar hides at once; the draft's reply target is cleared through the screen.
                bar.setReplyTarget(null);
                bar.actions.invoke(null);
                return Unit.INSTANCE;
            default:
                return bar.primaryHandler.invoke();
        }
    }
}
