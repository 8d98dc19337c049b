/*
 * Clock subclass carrying an int kind and a payload object; the middle constructor argument is
 * passed to Clock.
 */
package unnamed;

public final class TaggedValue2 extends Clock {

    public final Object payload;
    public final int kind;

    public TaggedValue2(int kind, int i, Object obj) {
        super(i);
        this.payload = obj;
        this.kind = kind;
    }
}
