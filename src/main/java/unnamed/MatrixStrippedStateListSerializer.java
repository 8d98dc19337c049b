/*
 * Serializer for MatrixStrippedStateList, whose only field, the events list, goes through the
 * lazily held serializer in childSerializers[0]. deserialize reads element indices until -1 and passes a
 * presence mask with the list to the constructor. serialize skips the field when it is empty, unless
 * the format asks for defaults to be written.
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

public final class MatrixStrippedStateListSerializer implements GeneratedSerializer {
    public static final MatrixStrippedStateListSerializer INSTANCE = new MatrixStrippedStateListSerializer();
    private static final SerialDescriptor descriptor;
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) MatrixStrippedStateList.childSerializers[0].getValue()};
    }
    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] serializers = MatrixStrippedStateList.childSerializers;
        boolean z = true;
        int i = 0;
        List list = null;
        while (z) {
            int h = composite.decodeElementIndex(serialDescriptor);
            if (h != -1) {
                if (h == 0) {
                    // Index 0 is events; the earlier list is passed back, so a repeated element is
                    // decoded with the previous value available. Any other index ends decoding
                    // through Checks.throwUnknownFieldIndex with a null result.
                    list = (List) composite.decodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), list);
                    // i marks events as present; the list stays null when no events element
                    // arrives.
                    i = 1;
                } else {
                    Checks.throwUnknownFieldIndex(h);
                    return null;
                }
            } else {
                z = false;
            }
        }
        // The decoder is closed after the -1 index, ending the object.
        composite.endStructure(serialDescriptor);
        return new MatrixStrippedStateList(i, list);
    }
    @Override
    public final void serialize(Encoder encoder, Object obj) {
        MatrixStrippedStateList stateList = (MatrixStrippedStateList) obj;
        stateList.getClass();
        List list = stateList.events;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] serializers = MatrixStrippedStateList.childSerializers;
        // the empty default is only written when the format asks for defaults
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || !Checks.equal(list, kotlin.collections.CollectionsKt.emptyList())) {
            output.encodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), list);
        }
        output.endStructure(serialDescriptor);
    }
    static {
        // One element named events, flagged true; index 0 in deserialize and serialize refers to it.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixStrippedStateList", INSTANCE, 1);
        desc.addElement("events", true);
        descriptor = desc;
    }
}
