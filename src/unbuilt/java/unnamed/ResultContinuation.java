/*
 * Continuation frame for Session.await. invokeSuspend stores the incoming result, sets the top bit
 * of label, then calls await again, passing itself as the continuation.
 */
package unnamed;

public final class ResultContinuation extends ContinuationFrame {
   public Object result;
   public int label;
   public final Session session;

   public ResultContinuation(Session session, ContinuationFrame completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.session.await(0L, this);
   }
}
