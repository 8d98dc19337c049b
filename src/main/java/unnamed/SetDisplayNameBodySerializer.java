/*
 * Converts SetDisplayNameRequestBody to and from a structure holding one string element,
 * "displayname". The static block builds one shared INSTANCE and descriptor that both directions
 * use. serialize writes element 0. deserialize reads indices until the decoder reports the end,
 * and records each element it reads as a bit in a mask handed to the body's constructor.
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

/* Serializer for SetDisplayNameRequestBody */
public final class SetDisplayNameBodySerializer implements GeneratedSerializer {

    public static final SetDisplayNameBodySerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        SetDisplayNameBodySerializer serializer = new SetDisplayNameBodySerializer();
        INSTANCE = serializer;
        // The element count of 1 must match the single addElement call below and the single child
        // serializer.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor(
                "org.miledex.android.engine.protocol.SetDisplayNameRequestBody", serializer, 1);
        pluginDescriptor.addElement("displayname", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /* Writes "displayname" as element 0 of one structure */
    @Override
    public void serialize(Encoder encoder, Object value) {
        SetDisplayNameRequestBody body = (SetDisplayNameRequestBody) value;
        // Null check: a null value throws NullPointerException before anything is written.
        body.getClass();
        SerialDescriptor descriptor = SetDisplayNameBodySerializer.descriptor;
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        composite.encodeStringElement(descriptor, 0, body.displayName);
        composite.endStructure(descriptor);
    }

    /* Reads "displayname" until the end of the structure */
    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = SetDisplayNameBodySerializer.descriptor;
        CompositeDecoder reader = decoder.beginStructure(descriptor);
        boolean readAll = true;
        String displayName = null;
        // Bit 0 of valid is set when displayname is read; if it never arrives, the constructor
        // gets 0 and a null name.
        int valid = 0;
        while (readAll) {
            int index = reader.decodeElementIndex(descriptor);
            // -1 is CompositeDecoder.DECODE_DONE, meaning no elements remain.
            if (index == -1) {
                readAll = false;
            } else if (index == 0) {
                displayName = reader.decodeStringElement(descriptor, 0);
                valid |= 1;
            } else {
                // Any other index is not in the descriptor and goes to
                // Checks.throwUnknownFieldIndex.
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }
        reader.endStructure(descriptor);
        return new SetDisplayNameRequestBody(valid, displayName);
    }

    @Override
    public KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE};
    }
}
