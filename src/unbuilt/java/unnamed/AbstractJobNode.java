/*
 * Base for a node tied to a job. b() detaches the node using lock-free compare-and-swap through
 * Unsafe. If the job's state is this node, b() swaps it for zf.i. If the state is a yv with a
 * non-null d(), b() marks this node's successor link instead. Subclasses supply onCancelled, and
 * job must be set before getJob, b or toString is called.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class AbstractJobNode extends k10 implements bl, yv {
  public ay job;

  @Override
  public final boolean a() {
    return true;
  }

  // Detaches this node: clears the job state if it is this node, or unlinks it from the node list.
  @Override
  public final void b() {
    ay parentJob = this.getJob();
    while (true) {
      // The state is reread on each outer pass, because a failed swap means another thread changed
      // it.
      Object state = parentJob.H();
      if (!(state instanceof AbstractJobNode)) {
        if (state instanceof yv && (((yv) state).d()) != null) {
          do {
            // Stops when the successor link is already a zj0 or points back to this node.
            Object next = this.h();
            if (next instanceof zj0) {
              return;
            }
            if (next == this) {
              return;
            }
            next.getClass();
            k10 nextNode = (k10) next;
            Unsafe unsafe = y3.a;
            long offset = k10.d;
            // Reuses the zj0 stored on the successor at offset k10.d, creating and storing one if
            // absent, so repeated attempts install the same object.
            zj0 removed = (zj0) unsafe.getObjectVolatile(nextNode, offset);
            if (removed == null) {
              removed = new zj0(nextNode);
              unsafe.putObjectVolatile(nextNode, offset, removed);
            }

            boolean swapped;
            Unsafe unsafe2;
            do {
              unsafe2 = y3.a;
              // Retries only while the link still holds next. If another thread changed it, the
              // outer do loop reads h() again.
              swapped = unsafe2.compareAndSwapObject(this, k10.b, next, removed);
            } while ((!swapped) && (unsafe2.getObjectVolatile(this, k10.b) == next));
            if (swapped) {
              nextNode.f();
              return;
            }
          } while (true);
        } else {
          return;
        }
      }
      // The state is a different AbstractJobNode, so this node is not the state and nothing is
      // changed.
      if (state != this) {
        return;
      }
      em empty = zf.i;

      boolean swapped;
      Unsafe unsafe3;
      do {
        unsafe3 = y3.a;
        // Exits on success or once the state has moved. In the second case the outer loop rereads
        // the state.
        swapped = unsafe3.compareAndSwapObject(parentJob, ay.c, state, empty);
      } while (!swapped && unsafe3.getObjectVolatile(parentJob, ay.c) == state);
      if (swapped) {
        return;
      }
    }
  }

  public abstract void onCancelled(Throwable th);

  @Override
  public final l80 d() {
    return null;
  }

  public final ay getJob() {
    ay job = this.job;
    if (job != null) {
      return job;
    }
    // Reached only when job was never assigned: control goes to vw.K and then throw null.
    vw.K("job");
    throw null;
  }

  public boolean isCancelable() {
    return true;
  }

  @Override
  public final String toString() {
    // Format is SimpleName@id[job@id], with both ids from zf.z. Because it calls getJob, job must
    // already be set.
    return new StringBuilder()
        .append(this.getClass().getSimpleName())
        .append('@')
        .append(zf.z(this))
        .append("[job@")
        .append(zf.z(this.getJob()))
        .append(']')
        .toString();
  }
}
