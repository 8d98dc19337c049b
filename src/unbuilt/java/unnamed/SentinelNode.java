/*
 * Builds a node whose L() answer is fixed at construction and whose M() is always true. After
 * attaching to parent through R, it reads its own handle at offset kd0.c and follows ii handles
 * upward. terminal ends up true only if that chain reaches a job whose L() is true.
 */
package unnamed;

import sun.misc.Unsafe;

public class SentinelNode extends kd0 {
    public final boolean terminal;

    public SentinelNode(CoroutineContextBase parent) {
        super(true);
        R(parent);
        Unsafe unsafe = o4.a;
        long offset = kd0.c;
        hi handle = (hi) unsafe.getObjectVolatile(this, offset);
        // When the first handle is not an ii, found stays false and the loop never runs.
        fd0 node = handle instanceof ii ? (ii) handle : null;
        boolean found = false;
        if (node != null) {
            found = true;
            // Walk up the parent chain until a job answers L() or the chain ends.
            for (kd0 job = node.l(); !job.L(); job = node.l()) {
                hi parentHandle = (hi) o4.a.getObjectVolatile(job, offset);
                node = parentHandle instanceof ii ? (ii) parentHandle : null;
                if (node == null) {
                    // The chain broke before any job answered L() with true, so terminal becomes
                    // false.
                    found = false;
                    break;
                }
            }
        }
        this.terminal = found;
    }

    @Override
    public final boolean L() {
        return this.terminal;
    }

    @Override
    public final boolean M() {
        return true;
    }
}
