/*
 * An IterableSource whose iterator() builds a new iterator of the type chosen by mode, fed by
 * source and order. The File constructor fixes mode 2 with BOTTOM_UP order. The Group constructor
 * fixes mode 3 and takes a DispatchFunction as order. The general constructor takes any mode with
 * a BaseSerializer.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

public final class MultiModeIterable implements IterableSource {

    public final Object source;
    public final Object order;
    public final byte mode;

    public MultiModeIterable(Object object, BaseSerializer serializer, byte b) {
        this.mode = b;
        this.source = object;
        this.order = serializer;
    }

    public MultiModeIterable(File file) {
        this.mode = 2;
        this.source = file;
        this.order = WalkDirection.BOTTOM_UP;
    }

    @Override
    public final Iterator iterator() {
        Iterator iter;
        switch (this.mode) {
            case 0:
                iter = new SourceIterator(this);
                return iter;
            case 1:
                // Mode 1 requires source to be another MultiModeIterable, which is wrapped and
                // combined with order.
                iter =  new CompositeIterator(new WrappingIterator((MultiModeIterable) this.source), (be) this.order);
                return iter;
            case 2:
                iter = new CompositeIterator(this);
                return iter;
            case 3:
                iter = new FlatteningIterator(this);
                return iter;
            case 4:
                iter = new SequenceIterator(this);
                return iter;
            case 5:
                iter = new KeyIterable(this);
                return iter;

            // Any mode outside 0 to 5 falls through to a plain WrappingIterator.
            default:
                iter = new WrappingIterator(this);
                return iter;
        }
    }

    public MultiModeIterable(Group iterator, DispatchFunction dispatchFunction) {
        this.mode = 3;
        IterableIteratorReference iterableIteratorReference = IterableIteratorReference.INSTANCE;
        this.source = iterator;
        this.order = dispatchFunction;
    }
}
