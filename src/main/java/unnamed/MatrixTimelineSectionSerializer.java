/*
 * A kotlinx.serialization serializer for MatrixTimelineSection with three optional elements:
 * events, limited and prev_batch. The descriptor is built once in the static block and shared by
 * both directions. deserialize reads elements in any order, records which ones arrived in a
 * bitmask and passes that mask to the constructor. serialize leaves out values equal to their
 * defaults unless the format asks for defaults. The events serializer comes lazily from
 * MatrixTimelineSection.childSerializers in every path.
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
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class MatrixTimelineSectionSerializer implements GeneratedSerializer {

    public static final MatrixTimelineSectionSerializer INSTANCE = new MatrixTimelineSectionSerializer();

    @Override
    public final KSerializer[] childSerializers() {
        // Array order must match descriptor indices 0, 1 and 2: the events list, a boolean, and a
        // nullable string.
        return new KSerializer[]{(KSerializer) MatrixTimelineSection.childSerializers[0].getValue(), BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder primitiveValue) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = primitiveValue.beginStructure(serialDescriptor);
        kotlin.Lazy[] lazyArr = MatrixTimelineSection.childSerializers;
        boolean reading = true;
        boolean limited = false;
        // Bitmask of decoded elements: 1 is events, 2 is limited, 4 is prev_batch. For example,
        // input with only limited and prev_batch gives 6.
        int seen = 0;
        List list = null;
        String str = null;
        while (reading) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex == 0) {
                    // The current list is passed as the previous value, as the
                    // decodeSerializableElement contract allows.
                    list = (List) beginStructure.decodeSerializableElement(serialDescriptor, 0, (KSerializer) lazyArr[0].getValue(), list);
                    seen |= 1;
                } else if (decodeElementIndex == 1) {
                    limited = beginStructure.decodeBooleanElement(serialDescriptor, 1);
                    seen |= 2;
                } else {
                    if (decodeElementIndex != 2) {
                        Checks.throwUnknownFieldIndex(decodeElementIndex);
                        return null;
                    }
                    str = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str);
                    seen |= 4;
                }
            } else {
                reading = false;
            }
        }
        // endStructure must follow the loop so the decoder can finish the structure.
        beginStructure.endStructure(serialDescriptor);
        // The constructor takes the mask first, then prev_batch, events and limited, which is not
        // the element order.
        return new MatrixTimelineSection(seen, str, list, limited);
    }

    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        boolean shouldEncodeElementDefault;
        MatrixTimelineSection matrixTimelineSection = (MatrixTimelineSection) obj;
        String str = matrixTimelineSection.prevBatch;
        boolean limited = matrixTimelineSection.limited;
        List list = matrixTimelineSection.events;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] lazyArr = MatrixTimelineSection.childSerializers;
        // An empty events list is skipped unless the format forces defaults.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 0) || !Intrinsics.areEqual(list, kotlin.collections.CollectionsKt.emptyList())) {
            beginStructure.encodeSerializableElement(serialDescriptor, 0, (KSerializer) lazyArr[0].getValue(), list);
        }
        // limited is written only when true, or when defaults are forced.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 1)) {
            shouldEncodeElementDefault = true;
        } else {
            shouldEncodeElementDefault = limited;
        }
        if (shouldEncodeElementDefault) {
            beginStructure.encodeBooleanElement(serialDescriptor, 1, limited);
        }
        // A null prev_batch is left out unless defaults are forced.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 2) || str != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str);
        }
        beginStructure.endStructure(serialDescriptor);
    }

    static {
        // The true flags mark all three elements optional, which matches the default-skipping in
        // serialize.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixTimelineSection", INSTANCE, 3);
        pluginGeneratedSerialDescriptor.addElement("events", true);
        pluginGeneratedSerialDescriptor.addElement("limited", true);
        pluginGeneratedSerialDescriptor.addElement("prev_batch", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }
}
