package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence implements IterableSource {
    public final AtomicReference sourceRef;
    public OnceSequence(IterableSource iterableSource) {
        this.sourceRef = new AtomicReference(iterableSource);
    }
    @Override public final Iterator iterator() {
        IterableSource sequence = (IterableSource) this.sourceRef.getAndSet(null);
        if (sequence != null) {
            return sequence.iterator();
        }
        qx.m("This sequence can be consumed only once.");
        return null;
    }
}
