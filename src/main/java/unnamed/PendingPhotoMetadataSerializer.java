/*
 * Converts pending photo metadata to and from any kotlinx.serialization format as a structure of
 * thirteen elements: the file name, the full image and thumbnail paths, their dimensions, byte
 * counts and MIME types, and uploadedFullMxc and uploadedThumbMxc. serialize writes elements in
 * index order and leaves out the three optional ones when they hold their defaults. deserialize
 * accepts elements in any order, records which ones it saw in a bitmask and hands that mask with
 * the values to the PendingPhotoMetadata constructor. The descriptor built once in the static
 * block is shared by both directions and by childSerializers, so element indices must stay aligned
 * across all of them.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class PendingPhotoMetadataSerializer implements GeneratedSerializer {
    /**
     * The static block below passes this instance to the descriptor as its owner. Static
     * initializers run in textual order, so INSTANCE is already set when that happens.
     */
    public static final PendingPhotoMetadataSerializer INSTANCE = new PendingPhotoMetadataSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The true flag marks an element optional. Only fileName and the two uploaded fields carry
        // it, so only those may be absent from input.
        PluginGeneratedSerialDescriptor $this$deserialize$iv = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.PendingPhotoMetadata", INSTANCE, 13);
        $this$deserialize$iv.addElement("fileName", true);
        $this$deserialize$iv.addElement("fullFilePath", false);
        $this$deserialize$iv.addElement("thumbFilePath", false);
        $this$deserialize$iv.addElement("fullWidth", false);
        $this$deserialize$iv.addElement("fullHeight", false);
        $this$deserialize$iv.addElement("fullByteSize", false);
        $this$deserialize$iv.addElement("fullMimeType", false);
        $this$deserialize$iv.addElement("thumbWidth", false);
        $this$deserialize$iv.addElement("thumbHeight", false);
        $this$deserialize$iv.addElement("thumbByteSize", false);
        $this$deserialize$iv.addElement("thumbMimeType", false);
        $this$deserialize$iv.addElement("uploadedFullMxc", true);
        $this$deserialize$iv.addElement("uploadedThumbMxc", true);
        descriptor = $this$deserialize$iv;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        PendingPhotoMetadata value = (PendingPhotoMetadata) obj;
        value.getClass();
        String fileName = value.fileName;
        SerialDescriptor descriptor$iv = descriptor;
        CompositeEncoder output$iv = encoder.beginStructure(descriptor$iv);
        // fileName is written only when it differs from "photo.jpg" or the format asks for
        // defaults, so a default name is left out of the output.
        if (output$iv.shouldEncodeElementDefault(descriptor$iv, 0) || !Checks.areEqual(fileName, "photo.jpg")) {
            output$iv.encodeStringElement(descriptor$iv, 0, fileName);
        }
        String uploadedThumbMxc = value.uploadedThumbMxc;
        String uploadedFullMxc = value.uploadedFullMxc;
        // Elements 1 to 10 have no default and are always written, in index order.
        output$iv.encodeStringElement(descriptor$iv, 1, value.fullFilePath);
        output$iv.encodeStringElement(descriptor$iv, 2, value.thumbFilePath);
        output$iv.encodeIntElement(descriptor$iv, 3, value.fullWidth);
        output$iv.encodeIntElement(descriptor$iv, 4, value.fullHeight);
        long fullByteSize = value.fullByteSize;
                output$iv.encodeLongElement(descriptor$iv, 5,
                fullByteSize);
        output$iv.encodeStringElement(descriptor$iv, 6, value.fullMimeType);
        output$iv.encodeIntElement(descriptor$iv, 7, value.thumbWidth);
        output$iv.encodeIntElement(descriptor$iv, 8, value.thumbHeight);
        long thumbByteSize = value.thumbByteSize;
        output$iv.encodeLongElement(descriptor$iv, 9,
                thumbByteSize);
        output$iv.encodeStringElement(descriptor$iv, 10, value.thumbMimeType);
        // A null uploaded value counts as the default and is omitted unless the format encodes
        // defaults; a non-null one is written through the String serializer.
        if (output$iv.shouldEncodeElementDefault(descriptor$iv, 11) || uploadedFullMxc != null) {
            output$iv.encodeNullableSerializableElement(descriptor$iv, 11, StringSerializer.INSTANCE, uploadedFullMxc);
        }
        if (output$iv.shouldEncodeElementDefault(descriptor$iv, 12) || uploadedThumbMxc != null) {
            output$iv.encodeNullableSerializableElement(descriptor$iv, 12, StringSerializer.INSTANCE, uploadedThumbMxc);
        }
        // endStructure must follow the last element so the format can close the object.
        output$iv.endStructure(descriptor$iv);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor$iv = descriptor;
        CompositeDecoder input$iv = decoder.beginStructure(descriptor$iv);
        // Locals start at null or zero. An element absent from the input keeps that value, and its
        // bit stays clear in seenMask.
        String uploadedThumbMxc = null;
        String fileName = null;
        String fullFilePath = null;
        String thumbFilePath = null;
        String fullMimeType = null;
        String thumbMimeType = null;
        String uploadedFullMxc = null;
        long fullByteSize = 0L;
        long thumbByteSize = 0L;
        // Bit k is set when element k is decoded. Example: input carrying elements 1 through 10
        // but no optional ones gives 2 + 4 + ... + 1024 = 2046.
        int seenMask = 0;
        int fullWidth = 0;
        int fullHeight = 0;
        int thumbWidth = 0;
        int thumbHeight = 0;
        boolean running$iv = true;
        // decodeElementIndex returns each next element's index in whatever order the input holds
        // them, and -1 once the structure is done.
        while (running$iv) {
            int index$iv = input$iv.decodeElementIndex(descriptor$iv);
            switch (index$iv) {
                case -1:
                    running$iv = false;
                    continue;
                case 0:
                    fileName = input$iv.decodeStringElement(descriptor$iv, 0);
                    seenMask |= 1;
                    continue;
                case 1:
                    fullFilePath = input$iv.decodeStringElement(descriptor$iv, 1);
                    seenMask |= 2;
                    continue;
                case 2:
                    thumbFilePath = input$iv.decodeStringElement(descriptor$iv, 2);
                    seenMask |= 4;
                    continue;
                case 3:
                    fullWidth = input$iv.decodeIntElement(descriptor$iv, 3);
                    seenMask |= 8;
                    continue;
                case 4:
                    fullHeight = input$iv.decodeIntElement(descriptor$iv, 4);
                    seenMask |= 16;
                    continue;
                case 5:
                    fullByteSize = input$iv.decodeLongElement(descriptor$iv, 5);
                    seenMask |= 32;
                    continue;
                case 6:
                    fullMimeType = input$iv.decodeStringElement(descriptor$iv, 6);
                    seenMask |= 64;
                    continue;
                case 7:
                    thumbWidth = input$iv.decodeIntElement(descriptor$iv, 7);
                    seenMask |= 128;
                    continue;
                case 8:
                    thumbHeight = input$iv.decodeIntElement(descriptor$iv, 8);
                    seenMask |= 256;
                    continue;
                case 9:
                    thumbByteSize = input$iv.decodeLongElement(descriptor$iv, 9);
                    seenMask |= 512;
                    continue;
                case 10:
                    thumbMimeType = input$iv.decodeStringElement(descriptor$iv, 10);
                    seenMask |= 1024;
                    continue;
                case 11:
                    // The previously decoded value for this element is passed in.
                    uploadedFullMxc = (String) input$iv.decodeNullableSerializableElement(descriptor$iv, 11, StringSerializer.INSTANCE, uploadedFullMxc);
                    seenMask |= 2048;
                    continue;
                case 12:
                    uploadedThumbMxc = (String) input$iv.decodeNullableSerializableElement(descriptor$iv, 12, StringSerializer.INSTANCE, uploadedThumbMxc);
                    seenMask |= 4096;
                    continue;
                // An index outside 0 to 12 goes to Checks.throwUnknownFieldIndex; the return after
                // it is reached only if that call returns.
                default:
                    Checks.throwUnknownFieldIndex(index$iv);
                    return null;
            }
        }
        input$iv.endStructure(descriptor$iv);
        // The mask goes in first, so the constructor receives which elements were present along
        // with their values.
        return new PendingPhotoMetadata(seenMask, fileName, fullFilePath, thumbFilePath, fullWidth, fullHeight, fullByteSize, fullMimeType, thumbWidth, thumbHeight, thumbByteSize, thumbMimeType, uploadedFullMxc, uploadedThumbMxc);
    }

    /**
     * Returns the descriptor built in the static block.
     */
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Serializers listed by element index, 0 to 12: String, String, String, Int, Int, Long,
     * String, Int, Int, Long, String, then nullable String for the two uploaded fields. This order
     * must match the descriptor.
     */
    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        KSerializer nullableString = Errors.nullable(stringSerializer);
        KSerializer nullableString2 = Errors.nullable(stringSerializer);
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, IntSerializer.INSTANCE, IntSerializer.INSTANCE, LongSerializer.INSTANCE, stringSerializer, IntSerializer.INSTANCE, IntSerializer.INSTANCE, LongSerializer.INSTANCE, stringSerializer, nullableString, nullableString2};
    }
}
