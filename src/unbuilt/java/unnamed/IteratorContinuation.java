/*
 * Continuation state for the suspending CursorColumns.iterate: invokeSuspend stores the resumed
 * value, sets the label's high bit and re-enters iterate with this object.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorContinuation extends Continuation2 {
  public int label;
  public Iterator iterator;
  public Object value;

  public IteratorContinuation(SuspendContinuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.value = obj;
    int i = this.label;
    this.label = i | 0x80000000;
    return CursorColumns.iterate(null, this);
  }
}
