/*
 * Produces an Iterator from a source according to kind: 0 is an Iterable, 1 is a BinaryOperation
 * run through SequenceBase.create into a YieldingIterator, 2 is an Iterator returned as it is, and
 * any other value is a CharSequence walked by CharSequenceIterator.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements IterableSource {
    public final byte kind;
    public final Object source;

    public IterableWrapper(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        Object source = this.source;
        switch (kind) {
            case 0:
                return ((Iterable) source).iterator();
            case 1:
                BinaryOperation binaryOperation = (BinaryOperation) source;
                YieldingIterator builderIterator = new YieldingIterator();
                builderIterator.state = ((SequenceBase) binaryOperation).create(builderIterator, builderIterator);
                return builderIterator;
            case 2:
                // Every call returns the same Iterator object, so this kind can be walked only
                // once.
                return (Iterator) source;
            default:
                return new CharSequenceIterator((CharSequence) source);
        }
    }
}
