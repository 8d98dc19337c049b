/*
 * Serializer for Unit that hands encoding and decoding to a Unit object serializer and returns the
 * Unit singleton after decoding.
 */
package unnamed;

public final class UnitSerializer implements KSerializer {
    public static final UnitSerializer INSTANCE = new UnitSerializer();
    public final UnitObjectSerializer delegate = new UnitObjectSerializer();

    @Override
    public final Object deserialize(Decoder decoder) {
        this.delegate.deserialize(decoder);
        return Unit.INSTANCE;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return this.delegate.getDescriptor();
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException for any value that is not Unit.
        Unit value = (Unit) obj;
        this.delegate.serialize(encoder, value);
    }
}
