/*
 * Saved-state continuation for SharedUtils.transformBitmap: the L$ and I$ fields keep the source,
 * rules, request, list, target and two ints across a suspension, and invokeSuspend stores the
 * result, sets the top bit of label and re-enters transformBitmap with itself.
 */
package unnamed;

import java.util.List;

public final class SuspendingLoad extends Continuation2 {
    public int I$0;
    public int I$1;
    public int label;
    public Object result;
    public BitmapSource L$0;
    public RoomEventRules L$1;
    public BitmapRequest L$2;
    public List L$3;
    public BitmapTarget L$4;

    public SuspendingLoad(ContinuationBase continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SharedUtils.transformBitmap(null, null, null, null, this);
    }
}
