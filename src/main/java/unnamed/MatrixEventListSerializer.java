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

import java.util.List;

/** Serializer for MatrixEventList: one optional element, events (a list of MatrixRawEvent), at index 0. */
public final class MatrixEventListSerializer implements GeneratedSerializer {
    public static final MatrixEventListSerializer INSTANCE = new MatrixEventListSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixEventList", INSTANCE, 1);
        generatedDescriptor.addElement("events", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) MatrixEventList.childSerializers[0].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] serializers = MatrixEventList.childSerializers;
        int seen = 0;
        List events = null;
        while (true) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                break;
            } else if (index == 0) {
                events = (List) input.decodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), events);
                seen = 1;
            } else {
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }
        input.endStructure(serialDescriptor);
        return new MatrixEventList(seen, events);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        MatrixEventList self = (MatrixEventList) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || !Checks.areEqual(self.events, kotlin.collections.CollectionsKt.emptyList())) {
            output.encodeSerializableElement(serialDescriptor, 0, (KSerializer) MatrixEventList.childSerializers[0].getValue(), self.events);
        }
        output.endStructure(serialDescriptor);
    }
}
