/*
 * Converts a UiaaFlow to and from a kotlinx.serialization structure with a single optional
 * element, stages, which holds a list. The list's serializer is not built here. It is read lazily
 * from UiaaFlow.childSerializers[0], so childSerializers, deserialize and serialize all use that
 * one instance. Decoding sets the mask to 1 only when stages was present and passes it to the
 * UiaaFlow constructor. Encoding leaves stages out when it equals an empty list, unless the
 * encoder asks for defaults.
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
import java.util.Objects;

public final class UiaaFlowSerializer implements GeneratedSerializer {
    public static final UiaaFlowSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        UiaaFlowSerializer uiaaFlowSerializer = new UiaaFlowSerializer();
        INSTANCE = uiaaFlowSerializer;
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.UiaaFlow", uiaaFlowSerializer, 1);
        // true marks stages as optional, so input without it still decodes.
        pluginDescriptor.addElement("stages", true);
        descriptor = pluginDescriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) UiaaFlow.childSerializers[0].getValue()};
    }

    @Override // unnamed.MatrixSerializer
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] childSerializers = UiaaFlow.childSerializers;
        boolean decoding = true;
        int mask = 0;
        // The list read so far is passed back into decodeSerializableElement as the previous
        // value.
        List list = null;
        while (decoding) {
            int index = structureDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                decoding = false;
            } else {
                // The only valid index is 0; anything else goes to Checks.throwUnknownFieldIndex
                // and no flow is built.
                if (index != 0) {
                    Checks.throwUnknownFieldIndex(index);
                    return null;
                }
                list = (List) structureDecoder.decodeSerializableElement(serialDescriptor, 0, (KSerializer) childSerializers[0].getValue(), list);
                // There is only one element, so assigning 1 records that stages was read; if
                // stages is absent the mask stays 0 and the list stays null.
                mask = 1;
            }
        }
        structureDecoder.endStructure(serialDescriptor);
        return new UiaaFlow(mask, list);
    }

    @Override // unnamed.MatrixSerializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final void serialize(Encoder encoder, Object value) {
        UiaaFlow flow = (UiaaFlow) value;
        Objects.requireNonNull(flow);
        List stages = flow.stages;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] childSerializers = UiaaFlow.childSerializers;
        // An empty list is treated as the default and skipped, so a flow with no stages is written
        // as an empty structure unless shouldEncodeElementDefault returns true.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || !Checks.areEqual(stages, kotlin.collections.CollectionsKt.emptyList())) {
            structureEncoder.encodeSerializableElement(serialDescriptor, 0, (KSerializer) childSerializers[0].getValue(), stages);
        }
        structureEncoder.endStructure(serialDescriptor);
    }
}
