/*
 * A singleton function object that maps an IterableSource to its iterator(), described to the
 * superclass by method name and signature. A null argument throws NullPointerException from
 * getClass.
 */
package unnamed;

public final class IterableIteratorReference extends MethodReferenceBase implements ChatActionCallback2 {
    public static final IterableIteratorReference INSTANCE = new IterableIteratorReference(1, IterableSource.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    public IterableIteratorReference(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object p1) {
        IterableSource source = (IterableSource) p1;
        source.getClass();
        return source.iterator();
    }
}
