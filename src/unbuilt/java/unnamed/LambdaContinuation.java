/*
 * Continuation carrying a type code that is narrowed to a byte on construction, so codes above 127
 * wrap; for example, 200 reads back as -56. Without a completion, toString uses
 * MessageDescriptors.describe instead of the parent's text.
 */
package unnamed;

public abstract class LambdaContinuation extends Continuation2 implements TypedMarker {
    public final byte typeCode;

    public LambdaContinuation(int typeCode, Continuation continuation) {
        super(continuation);
        this.typeCode = (byte) typeCode;
    }

    @Override
    public final int getType() {
        return this.typeCode;
    }

    @Override
    public final String toString() {
        if (this.completion == null) {
            return MessageDescriptors.describe(this);
        }
        return super.toString();
    }
}
