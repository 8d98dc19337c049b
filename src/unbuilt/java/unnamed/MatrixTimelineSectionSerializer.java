package unnamed;

import java.util.List;

/**
 * Serializer for MatrixTimelineSection with three optional elements: events (0), limited (1) and
 * prev_batch (2). These indices must match the order of addElement calls in the static block.
 */
public final class MatrixTimelineSectionSerializer implements GeneratedSerializer {

    public static final MatrixTimelineSectionSerializer INSTANCE = new MatrixTimelineSectionSerializer();

    @Override
    public final KSerializer[] getChildSerializers() {
        return new KSerializer[]{(KSerializer) MatrixTimelineSection.serializers[0].getValue(), BooleanSerializer.INSTANCE, Errors.nullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(PrimitiveValue primitiveValue) {
        SerialDescriptor serialDescriptor = descriptor;
        ValueReader beginStructure = primitiveValue.beginStructure(serialDescriptor);
        Lazy[] lazyArr = MatrixTimelineSection.serializers;
        boolean reading = true;
        boolean limited = false;
        int seen = 0;
        List list = null;
        String str = null;
        while (reading) {
            // -1 ends the structure. Elements may arrive in any order, and any that never arrive
            // keep their defaults.
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            if (decodeElementIndex != -1) {
                if (decodeElementIndex == 0) {
                    list = (List) beginStructure.decodeSerializableElement(serialDescriptor, 0, (KSerializer) lazyArr[0].getValue(), list);
                    // The mask records which elements were read (1 events, 2 limited, 4
                    // prev_batch), so the constructor can fill defaults for the missing ones.
                    seen |= 1;
                } else if (decodeElementIndex == 1) {
                    limited = beginStructure.decodeBooleanElement(serialDescriptor, 1);
                    seen |= 2;
                } else {
                    if (decodeElementIndex != 2) {
                        ThrowHelpers.throwUnknownFieldIndex(decodeElementIndex);
                        return null;
                    }
                    str = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str);
                    seen |= 4;
                }
            } else {
                reading = false;
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // Constructor order differs from element order: mask, prev_batch, events, limited.
        return new MatrixTimelineSection(seen, str, list, limited);
    }

    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder2 encoder, Object obj) {
        boolean shouldEncodeElementDefault;
        MatrixTimelineSection matrixTimelineSection = (MatrixTimelineSection) obj;
        String str = matrixTimelineSection.prevBatch;
        boolean limited = matrixTimelineSection.limited;
        List list = matrixTimelineSection.events;
        SerialDescriptor serialDescriptor = descriptor;
        Encoder2 beginStructure = encoder.beginStructure(serialDescriptor);
        Lazy[] lazyArr = MatrixTimelineSection.serializers;
        // An element equal to its default (the shared empty list, false, null) is skipped unless
        // the format asks for defaults. A different empty list instance is still written.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor) || !Intrinsics.areEqual(list, EmptyList.INSTANCE)) {
            beginStructure.encodeSerializableElement(serialDescriptor, 0, (KSerializer) lazyArr[0].getValue(), list);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor)) {
            shouldEncodeElementDefault = true;
        } else {
            shouldEncodeElementDefault = limited;
        }
        if (shouldEncodeElementDefault) {
            beginStructure.encodeBooleanElement(serialDescriptor, 1, limited);
        }
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor) || str != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str);
        }
        beginStructure.endStructure(serialDescriptor);
    }

    static {
        // These names are the wire keys. The true flag marks each element as optional on input.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixTimelineSection", INSTANCE, 3);
        pluginGeneratedSerialDescriptor.addElement("events", true);
        pluginGeneratedSerialDescriptor.addElement("limited", true);
        pluginGeneratedSerialDescriptor.addElement("prev_batch", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }
}
