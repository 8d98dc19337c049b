/*
 * Converts a RelatesToReplyPayload to and from an object with the single key m.in_reply_to, whose
 * value is read and written by ReplyTargetSerializer, giving the JSON form {"m.in_reply_to":
 * {"event_id": ...}}. deserialize collects that element and a presence bit and passes both to
 * RelatesToReplyPayload's constructor. serialize writes the element from the payload's inReplyTo.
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

/**
 * Serializer for RelatesToReplyPayload: 0 m.in_reply_to.
 */
public final class RelatesToReplyPayloadSerializer implements GeneratedSerializer {
    public static final RelatesToReplyPayloadSerializer INSTANCE = new RelatesToReplyPayloadSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.RelatesToReplyPayload", INSTANCE, 1);
        // The false argument marks m.in_reply_to as a required element in the descriptor.
        generated.addElement("m.in_reply_to", false);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{ReplyTargetSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        // Bit 1 records that m.in_reply_to was read; an input without that key leaves seen at 0.
        int seen = 0;
        ReplyTarget target = null;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            // Index 0 is the only element, so any other index is handed to
            // Checks.throwUnknownFieldIndex.
            if (index != 0) {
                Checks.throwUnknownFieldIndex(index);
            }
            target = (ReplyTarget) input.decodeSerializableElement(descriptor, 0, ReplyTargetSerializer.INSTANCE, target);
            seen |= 1;
        }
        input.endStructure(descriptor);
        return new RelatesToReplyPayload(seen, target);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        RelatesToReplyPayload self = (RelatesToReplyPayload) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // Uses the same ReplyTargetSerializer as deserialize, so the nested object round-trips in
        // the same shape.
        output.encodeSerializableElement(descriptor, 0, ReplyTargetSerializer.INSTANCE, self.inReplyTo);
        output.endStructure(descriptor);
    }
}
