/*
 * Converts an AnnotationRelatesToPayload to and from a kotlinx.serialization structure with three
 * string elements: rel_type at index 0, event_id at 1 and key at 2. The static block builds the
 * shared INSTANCE and one descriptor, and every method passes that same descriptor to the encoder
 * or decoder so the indices line up. serialize always writes all three elements in index order.
 * deserialize accepts them in any order and records which ones arrived in a bitmask, which it
 * hands to the payload's constructor.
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

import java.util.Objects;

public final class AnnotationRelatesToPayloadSerializer implements GeneratedSerializer {
    public static final AnnotationRelatesToPayloadSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        AnnotationRelatesToPayloadSerializer annotationRelatesToPayloadSerializer = new AnnotationRelatesToPayloadSerializer();
        INSTANCE = annotationRelatesToPayloadSerializer;
        // The element count of 3 must match the addElement calls below and the array from
        // childSerializers; false registers each element as non-optional.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.AnnotationRelatesToPayload", annotationRelatesToPayloadSerializer, 3);
        pluginDescriptor.addElement("rel_type", false);
        pluginDescriptor.addElement("event_id", false);
        pluginDescriptor.addElement("key", false);
        descriptor = pluginDescriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final KSerializer[] childSerializers() {
        KSerializer textSerializer = StringSerializer.INSTANCE;
        // One StringSerializer per element, in descriptor index order.
        return new KSerializer[]{textSerializer, textSerializer, textSerializer};
    }

    @Override // unnamed.MatrixSerializer
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
        String relType = null;
        String eventId = null;
        String key = null;
        // Bit 1 marks rel_type, 2 marks event_id and 4 marks key, so input holding only rel_type
        // and key ends with mask 5 and eventId still null.
        int mask = 0;
        boolean decoding = true;
        while (decoding) {
            int index = structureDecoder.decodeElementIndex(serialDescriptor);
            // -1 is the decoder's signal that no elements remain in this structure.
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                relType = structureDecoder.decodeStringElement(serialDescriptor, 0);
                mask |= 1;
            } else if (index == 1) {
                eventId = structureDecoder.decodeStringElement(serialDescriptor, 1);
                mask |= 2;
            } else {
                // Any index above 2 is passed to Checks.throwUnknownFieldIndex, and no payload is
                // built.
                if (index != 2) {
                    Checks.throwUnknownFieldIndex(index);
                    return null;
                }
                key = structureDecoder.decodeStringElement(serialDescriptor, 2);
                mask |= 4;
            }
        }
        // The structure is closed before the payload is built, so the decoder finishes consuming
        // its input first.
        structureDecoder.endStructure(serialDescriptor);
        return new AnnotationRelatesToPayload(mask, relType, eventId, key);
    }

    @Override // unnamed.MatrixSerializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final void serialize(Encoder encoder, Object value) {
        AnnotationRelatesToPayload payload = (AnnotationRelatesToPayload) value;
        // The cast lets null through, so this check rejects a null value before any field is read.
        Objects.requireNonNull(payload);
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        structureEncoder.encodeStringElement(serialDescriptor, 0, payload.relType);
        structureEncoder.encodeStringElement(serialDescriptor, 1, payload.eventId);
        structureEncoder.encodeStringElement(serialDescriptor, 2, payload.key);
        structureEncoder.endStructure(serialDescriptor);
    }
}
