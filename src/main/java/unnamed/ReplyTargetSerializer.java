/*
 * Converts a ReplyTarget to and from an object with one string key, event_id. deserialize reads
 * elements until the decoder reports -1, keeping the last event_id it sees and setting bit 1 of
 * seen. It then passes both to ReplyTarget's seen-checking constructor, which refuses input that
 * lacked the key. serialize writes id as element 0.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for ReplyTarget: 0 event_id.
 */
public final class ReplyTargetSerializer implements GeneratedSerializer {
    public static final ReplyTargetSerializer INSTANCE = new ReplyTargetSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.ReplyTarget", INSTANCE, 1);
        generated.addElement("event_id", false);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        // Stays 0 for an empty object {}, which makes the ReplyTarget constructor refuse the
        // missing event_id.
        int seen = 0;
        String id = null;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            // event_id is element 0 and the only one, so every other index is handed to
            // Checks.throwUnknownFieldIndex.
            if (index != 0) {
                Checks.throwUnknownFieldIndex(index);
            }
            id = input.decodeStringElement(descriptor, 0);
            seen |= 1;
        }
        input.endStructure(descriptor);
        return new ReplyTarget(seen, id);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ReplyTarget self = (ReplyTarget) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // Writes id under index 0, the descriptor's event_id element.
        output.encodeStringElement(descriptor, 0, self.id);
        output.endStructure(descriptor);
    }
}
