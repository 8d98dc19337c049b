/*
 * Reads and writes a SendMessageResponse that has a single event_id field, using one shared
 * descriptor built in the static block. Decoding loops over element indices until it gets -1. It
 * stores index 0 as the event id and records that in the seen bit mask given to the constructor.
 * Encoding writes the event id at index 0 and then closes the structure.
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

public final class SendMessageResponseSerializer implements GeneratedSerializer {
    private static final SerialDescriptor descriptor;
    public static final SendMessageResponseSerializer INSTANCE = new SendMessageResponseSerializer();

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.SendMessageResponse", INSTANCE, 1);
        generatedDescriptor.addElement("event_id", false);
        descriptor = generatedDescriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder structure = decoder.beginStructure(serialDescriptor);
        int seen = 0;
        boolean reading = true;
        String eventId = null;
        while (reading) {
            // Any index other than -1 or 0 is passed to Checks.throwUnknownFieldIndex, and
            // decoding returns null.
            int index = structure.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                eventId = structure.decodeStringElement(serialDescriptor, 0);
                seen |= 1;
            } else {
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }
        structure.endStructure(serialDescriptor);
        return new SendMessageResponse(seen, eventId);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SendMessageResponse sendMessageResponse = (SendMessageResponse) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder structure = encoder.beginStructure(serialDescriptor);
        structure.encodeStringElement(serialDescriptor, 0, sendMessageResponse.eventId);
        structure.endStructure(serialDescriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE};
    }
}
