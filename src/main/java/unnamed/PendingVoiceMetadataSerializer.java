/*
 * Converts PendingVoiceMetadata to and from any kotlinx.serialization format through one shared
 * singleton. A static descriptor names six elements in a fixed order, and childSerializers,
 * serialize and deserialize all address elements by those indices 0 to 5, so the descriptor, the
 * array and the switch must change together. Only uploadedMxc is marked optional and uses a
 * nullable serializer; the other five are written unconditionally. Decoding records which elements
 * arrived in a bit mask and passes it to the PendingVoiceMetadata constructor with the values.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for PendingVoiceMetadata.
 */
public final class PendingVoiceMetadataSerializer implements GeneratedSerializer {
    /**
     * INSTANCE is initialised before the static block runs, so the descriptor can take it as its
     * owning serializer.
     */
    public static final PendingVoiceMetadataSerializer INSTANCE = new PendingVoiceMetadataSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The final argument 6 is the element count and must equal the number of addElement calls
        // below.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.PendingVoiceMetadata", INSTANCE, 6);
        pluginGeneratedSerialDescriptor.addElement("fileName", false);
        pluginGeneratedSerialDescriptor.addElement("filePath", false);
        pluginGeneratedSerialDescriptor.addElement("durationMs", false);
        pluginGeneratedSerialDescriptor.addElement("byteSize", false);
        pluginGeneratedSerialDescriptor.addElement("mimeType", false);
        // true marks uploadedMxc optional, so input that omits it still decodes, with the local
        // left null.
        pluginGeneratedSerialDescriptor.addElement("uploadedMxc", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Array position must match the element index: the string serializer at 0, 1 and 4, the long one at 2 and 3, and
        // the wrapped serializer at 5 for uploadedMxc.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        KSerializer nullableStringSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        return new KSerializer[]{stringSerializer, stringSerializer, LongSerializer.INSTANCE, LongSerializer.INSTANCE, stringSerializer, nullableStringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        // Bit i is set when element i is read: 1 fileName, 2 filePath, 4 durationMs, 8 byteSize,
        // 16 mimeType, 32 uploadedMxc, so a record with all six gives 63 and one without
        // uploadedMxc gives 31.
        int seenFields = 0;
        String fileName = null;
        String filePath = null;
        String mimeType = null;
        // Longs start at 0 and strings at null; these stand whenever an element is absent from the
        // input, and the mask shows which ones were actually read.
        long durationMs = 0L;
        long byteSize = 0L;
        boolean reading = true;
        String uploadedMxc = null;
        while (reading) {
            // decodeElementIndex returns the next element's index in whatever order the input
            // holds them, or -1 (CompositeDecoder.DECODE_DONE) once the structure is exhausted; a
            // repeated element overwrites the earlier value.
            int elementIndex = beginStructure.decodeElementIndex(descriptor2);
            switch (elementIndex) {
                case -1:
                    reading = false;
                    continue;
                case 0:
                    fileName = beginStructure.decodeStringElement(descriptor2, 0);
                    seenFields |= 1;
                    continue;
                case 1:
                    filePath = beginStructure.decodeStringElement(descriptor2, 1);
                    seenFields |= 2;
                    continue;
                case 2:
                    durationMs = beginStructure.decodeLongElement(descriptor2, 2);
                    seenFields |= 4;
                    continue;
                case 3:
                    byteSize = beginStructure.decodeLongElement(descriptor2, 3);
                    seenFields |= 8;
                    continue;
                case 4:
                    mimeType = beginStructure.decodeStringElement(descriptor2, 4);
                    seenFields |= 16;
                    continue;
                case 5:
                    // The current uploadedMxc is passed as the previous value, and the nullable
                    // call accepts an explicit null in the input.
                    uploadedMxc = (String) beginStructure.decodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, uploadedMxc);
                    seenFields |= 32;
                    continue;
                // Any index outside -1 to 5 is rejected, and decoding returns null.
                default:
                    Checks.throwUnknownFieldIndex(elementIndex);
                    return null;
            }
        }
        // endStructure follows the loop so the decoder finishes the structure before the object is
        // built.
        beginStructure.endStructure(descriptor2);
        return new PendingVoiceMetadata(seenFields, fileName, filePath, durationMs, byteSize, mimeType, uploadedMxc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        PendingVoiceMetadata pendingVoiceMetadata = (PendingVoiceMetadata) obj;
        SerialDescriptor descriptor2 = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        // uploadedMxc is read once because both the default check and the write below use it.
        String uploadedMxc = pendingVoiceMetadata.uploadedMxc;
        // Elements are written in index order 0 to 5, matching the descriptor.
        beginStructure.encodeStringElement(descriptor2, 0, pendingVoiceMetadata.fileName);
        beginStructure.encodeStringElement(descriptor2, 1, pendingVoiceMetadata.filePath);
        // The long elements are written with their index and value in one call.
        beginStructure.encodeLongElement(descriptor2, 2,
                pendingVoiceMetadata.durationMs);
        beginStructure.encodeLongElement(descriptor2, 3,
                pendingVoiceMetadata.byteSize);
        beginStructure.encodeStringElement(descriptor2, 4, pendingVoiceMetadata.mimeType);
        // The optional field is written only when it is set or defaults are encoded.
        if (beginStructure.shouldEncodeElementDefault(descriptor2, 5) || uploadedMxc != null) {
            beginStructure.encodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, uploadedMxc);
        }
        // This endStructure pairs with the beginStructure above.
        beginStructure.endStructure(descriptor2);
    }
}
