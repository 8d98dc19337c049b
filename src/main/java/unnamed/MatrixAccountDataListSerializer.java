/*
 * Converts a MatrixAccountDataList to and from a kotlinx.serialization structure with one element,
 * events, at index 0. The static block creates the shared instance and builds the descriptor
 * around it, and deserialize and serialize both open and close a structure on that descriptor.
 * Decoding loops over the indices the decoder reports, records index 0 in a bit field, and builds
 * the object from that bit field and the list. Encoding writes events unless the format lets it be
 * skipped. All three methods take the element serializer from the first lazy entry of
 * MatrixAccountDataList.childSerializers.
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

import java.util.List;

public final class MatrixAccountDataListSerializer implements GeneratedSerializer {
    /**
     * Created and assigned in the static block, which also hands it to the descriptor as the
     * descriptor's serializer.
     */
    public static final MatrixAccountDataListSerializer instance;
    private static final SerialDescriptor descriptor;

    public MatrixAccountDataListSerializer() {
        super();
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Returns a one-element array, matching the single descriptor element, by resolving the
        // first lazy entry of MatrixAccountDataList.childSerializers.
        return new KSerializer[]{(KSerializer) MatrixAccountDataList.childSerializers[0].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = MatrixAccountDataListSerializer.descriptor;
        CompositeDecoder inputNode = decoder.beginStructure(descriptor2);
        int _index = 1;
        // Bit 0 records that events was read. If the input has no events key, the bit stays 0 and
        // events stays null, and both are passed to the constructor.
        int _bitField0 = 0;
        List events = null;
        kotlin.Lazy[] lazySerializerArray = MatrixAccountDataList.childSerializers;
        while (_index != 0) {
            // decodeElementIndex returns the next field index, and -1 ends the loop.
            int _i = inputNode.decodeElementIndex(descriptor2);
            if (_i != -1) {
                if (_i == 0) {
                    events = (List) inputNode.decodeSerializableElement(descriptor2, 0, (KSerializer) lazySerializerArray[0].getValue(), events);
                    _bitField0 = 1;
                } else {
                    // An index other than 0 or -1 is handed to Checks.throwUnknownFieldIndex, and
                    // the method returns null without calling endStructure.
                    Checks.throwUnknownFieldIndex(_i);
                    return null;
                }
            } else {
                _index = 0;
            }
        }
        inputNode.endStructure(descriptor2);
        return new MatrixAccountDataList(_bitField0, events);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object object) {
        MatrixAccountDataList self = (MatrixAccountDataList) object;
        List events = self.events;
        SerialDescriptor descriptor2 = MatrixAccountDataListSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        kotlin.Lazy[] lazySerializerArray = MatrixAccountDataList.childSerializers;
        // events is written only when the format asks for defaults or events is not the empty list.
        if (output.shouldEncodeElementDefault(descriptor2, 0) || !vw.d(events, kotlin.collections.CollectionsKt.emptyList())) {
            output.encodeSerializableElement(descriptor2, 0, (KSerializer) lazySerializerArray[0].getValue(), events);
        }
        output.endStructure(descriptor2);
    }

    static {
        MatrixAccountDataListSerializer instance2 = new MatrixAccountDataListSerializer();
        instance = instance2;
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixAccountDataList", instance2, 1);
        // The true argument marks events as optional in the descriptor, so input without it is
        // still accepted.
        generatedDescriptor.addElement("events", true);
        SerialDescriptor _descriptor = generatedDescriptor;
        descriptor = _descriptor;
    }
}
