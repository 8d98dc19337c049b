package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for MediaUploadResponse: one required element, content_uri (spec name).
 */
public final class MediaUploadResponseSerializer implements GeneratedSerializer {
    public static final MediaUploadResponseSerializer INSTANCE = new MediaUploadResponseSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MediaUploadResponse", INSTANCE, 1);
        generated.addElement("content_uri", false);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        int seen = 0;
        String contentUri = null;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            if (index != 0) {
                Checks.throwUnknownFieldIndex(index);
            }
            contentUri = input.decodeStringElement(descriptor, 0);
            seen |= 1;
        }
        input.endStructure(descriptor);
        return new MediaUploadResponse(seen, contentUri);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        MediaUploadResponse self = (MediaUploadResponse) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, self.contentUri);
        output.endStructure(descriptor);
    }
}
