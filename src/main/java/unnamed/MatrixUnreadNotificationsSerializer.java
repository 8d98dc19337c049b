/*
 * Turns MatrixUnreadNotifications into a two-element kotlinx.serialization structure and back. A
 * static descriptor names the elements. deserialize reads them in whatever order the input gives,
 * keeping each value in a local and recording its arrival in a bitmask, then hands both to the
 * value's bitmask constructor. serialize writes a count when it is non-null or when the format
 * asks for defaults.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.IntSerializer;

/**
 * Serializer for MatrixUnreadNotifications: notification_count (0) and highlight_count (1), both
 * optional and nullable.
 */
public final class MatrixUnreadNotificationsSerializer implements GeneratedSerializer {
    /**
     * INSTANCE is declared before the static block, so it already exists when the descriptor below
     * is built with it as its serializer; moving it after the block would hand the descriptor
     * null.
     */
    public static final MatrixUnreadNotificationsSerializer INSTANCE = new MatrixUnreadNotificationsSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixUnreadNotifications", INSTANCE, 2);
        // The true flag marks the element optional, so an object lacking the key still decodes,
        // with the local left null and its bit clear.
        generatedDescriptor.addElement("notification_count", true);
        generatedDescriptor.addElement("highlight_count", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // One nullable Int serializer serves both elements; the array order must match the element
        // indexes 0 and 1 in the descriptor.
        KSerializer nullableInt = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
        return new KSerializer[]{nullableInt, nullableInt};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Bits: 1 notification_count, 2 highlight_count.
        int seen = 0;
        Integer notificationCount = null;
        Integer highlightCount = null;
        while (true) {
            // decodeElementIndex returns -1 once the structure ends. A key that appears twice is
            // decoded twice, and the later value wins.
            int index = input.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                break;
            } else if (index == 0) {
                // The value read so far is passed as the old value. Setting the bit records that
                // the key was present even when its value is JSON null.
                notificationCount = (Integer) input.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, notificationCount);
                seen |= 1;
            } else if (index == 1) {
                highlightCount = (Integer) input.decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, highlightCount);
                seen |= 2;
            } else {
                // Any index other than 0 or 1 is outside the descriptor's two elements and is
                // reported as unknown.
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }
        input.endStructure(serialDescriptor);
        return new MatrixUnreadNotifications(seen, notificationCount, highlightCount);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        MatrixUnreadNotifications self = (MatrixUnreadNotifications) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // With a format that skips defaults, a null count is left out. For example,
        // notificationCount 3 and highlightCount null write only notification_count.
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || self.notificationCount != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, self.notificationCount);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 1) || self.highlightCount != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, self.highlightCount);
        }
        output.endStructure(serialDescriptor);
    }
}
