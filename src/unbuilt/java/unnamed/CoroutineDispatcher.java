/*
 * Base dispatcher that also acts as a context element keyed by x40.h. s looks up an element by
 * key, and z returns yv.c in place of this when the key matches. Both also accept an am key whose
 * c function decides the match. By default, dispatch forwards to qp.f.
 */
package unnamed;

public abstract class CoroutineDispatcher extends p implements xl {

   public static final am Key = new am(x40.h, new p3((byte) 2));

   public CoroutineDispatcher() {
      super(x40.h);
   }

   public void dispatch(zl context, Runnable block) {
      qp.f.dispatch(context, block);
   }

   public boolean isDispatchNeeded(final zl context) {
      // Dispatch is reported as needed for every instance except those of ao1.
      return !(this instanceof ao1);
   }

   public CoroutineDispatcher limitedParallelism(final int parallelism) {
      st1.i(parallelism);
      return new ng0(this, parallelism);
   }

   @Override
   public final xl s(final yl key) {
      key.getClass();
      if (key instanceof am) {
         am contextKey = (am) key;
         return (this.c != contextKey && contextKey.d != this.c) ? null : ((xl) contextKey.c.i(this));
      }

      if (x40.h != key) {
         return null;
      }

      return this;
   }

   @Override
   public final zl z(final yl key) {
      key.getClass();
      if (key instanceof am) {
         am contextKey = (am) key;
         if (this.c != contextKey && contextKey.d != this.c) {
            return this;
         }
         // For a matching am key, yv.c is returned only when contextKey.c.i yields non-null for
         // this; otherwise this is returned unchanged.
         return (contextKey.c.i(this) == null) ? this : yv.c;
      }

      return (x40.h == key) ? yv.c : this;
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append(getClass().getSimpleName());
      sb.append('@');
      sb.append(fp.j(this));
      return sb.toString();
   }
}
