/*
 * Converts the device settings payload to and from its serialized form with kotlinx.serialization,
 * using one shared descriptor with a single boolean element. Decoding reads element indices until
 * the decoder reports the end, so input without the field still yields a payload holding false.
 * Encoding always writes the field.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializes the device settings file: one optional boolean, dataSaverEnabled (false when absent).
 */
public final class DeviceSettingsPayloadSerializer implements GeneratedSerializer<DeviceSettingsPayload> {
    public static final DeviceSettingsPayloadSerializer INSTANCE = new DeviceSettingsPayloadSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The last argument declares one element, so index 0 in every decode and encode call below
        // refers to dataSaverEnabled.
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.DeviceSettings", INSTANCE, 1);
        // The true flag marks the element as optional, so decoders accept input that leaves it
        // out.
        generated.addElement("dataSaverEnabled", true);
        descriptor = generated;
    }

    @Override
    public KSerializer<?>[] childSerializers() {
        return new KSerializer[]{BooleanSerializer.INSTANCE};
    }

    @Override
    public DeviceSettingsPayload deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        // Bit 0 records whether dataSaverEnabled was read, and the mask goes to the payload
        // together with the value.
        int seenMask = 0;
        boolean dataSaverEnabled = false;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            // -1 is the decoder's end-of-structure marker (DECODE_DONE).
            if (index == -1) {
                break;
            }
            if (index != 0) {
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
            dataSaverEnabled = input.decodeBooleanElement(descriptor, 0);
            seenMask = 1;
        }
        input.endStructure(descriptor);
        return new DeviceSettingsPayload(seenMask, dataSaverEnabled);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, DeviceSettingsPayload value) {
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // The element is written even when false, so the output always carries it.
        output.encodeBooleanElement(descriptor, 0, value.dataSaverEnabled);
        output.endStructure(descriptor);
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
        return new KSerializer[0];
    }
}
