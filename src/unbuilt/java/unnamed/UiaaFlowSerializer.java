package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * Serializer for UiaaFlow with a single element, "stages", at index 0.
 */
public final class UiaaFlowSerializer implements MatrixSerializer {
    public static final UiaaFlowSerializer INSTANCE;
    private static final TypeDescriptor descriptor;

    static {
        UiaaFlowSerializer uiaaFlowSerializer = new UiaaFlowSerializer();
        INSTANCE = uiaaFlowSerializer;
        PluginDescriptor pluginDescriptor = new PluginDescriptor("org.miledex.android.engine.protocol.UiaaFlow", uiaaFlowSerializer, 1);
        // true marks stages as optional, so input may omit it.
        pluginDescriptor.addElement("stages", true);
        descriptor = pluginDescriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final ValueSerializer[] childSerializers() {
        return new ValueSerializer[]{(ValueSerializer) UiaaFlow.childSerializers[0].getValue()};
    }

    @Override // unnamed.MatrixSerializer
    public final Object deserialize(ValueDecoder decoder) {
        TypeDescriptor serialDescriptor = descriptor;
        StructureDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
        LazyValue[] childSerializers = UiaaFlow.childSerializers;
        boolean decoding = true;
        // mask records whether stages was decoded. UiaaFlow gets 0 and a null list when it was
        // absent, 1 otherwise.
        int mask = 0;
        List list = null;
        while (decoding) {
            int index = structureDecoder.decodeElementIndex(serialDescriptor);
            // -1 ends the structure. Any index other than 0 is rejected.
            if (index == -1) {
                decoding = false;
            } else {
                if (index != 0) {
                    Failures.throwUnknownFieldIndex(index);
                    return null;
                }
                // Passes the previously decoded list as the prior value in case the element
                // repeats.
                list = (List) structureDecoder.decodeSerializableElement(serialDescriptor, 0, (ValueSerializer) childSerializers[0].getValue(), list);
                mask = 1;
            }
        }
        structureDecoder.endStructure(serialDescriptor);
        return new UiaaFlow(mask, list);
    }

    @Override // unnamed.MatrixSerializer
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final void serialize(StructureEncoder encoder, Object value) {
        UiaaFlow flow = (UiaaFlow) value;
        Objects.requireNonNull(flow);
        List stages = flow.stages;
        TypeDescriptor serialDescriptor = descriptor;
        StructureEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        LazyValue[] childSerializers = UiaaFlow.childSerializers;
        // Stages equal to the empty list is left out unless the encoder asks for default values to
        // be written.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor) || !Coroutines.areEqual(stages, EmptyItems.INSTANCE)) {
            structureEncoder.encodeSerializableElement(serialDescriptor, 0, (ValueSerializer) childSerializers[0].getValue(), stages);
        }
        structureEncoder.endStructure(serialDescriptor);
    }
}
