/*
 * Serializer for MatrixJoinedMembersResponse, a one-field object whose joined map goes through the
 * field serializer held lazily in childSerializers[0]. deserialize reads element indices until -1 and builds
 * the response from a presence mask and the map. serialize writes joined unless it is
 * empty and the format does not request defaults.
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

import java.util.Map;

public final class MatrixJoinedMembersResponseSerializer implements GeneratedSerializer {
    public static final MatrixJoinedMembersResponseSerializer INSTANCE = new MatrixJoinedMembersResponseSerializer();
    private static final SerialDescriptor descriptor;
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) MatrixJoinedMembersResponse.childSerializers[0].getValue()};
    }
    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] serializers = MatrixJoinedMembersResponse.childSerializers;
        boolean z = true;
        int i = 0;
        Map map = null;
        // Index 0 is joined; any other index goes to Checks.throwUnknownFieldIndex.
        // i becomes 1 once joined is read and is passed to the constructor with the map, which
        // stays null when the field is absent.
        while (z) {
            int h = composite.decodeElementIndex(serialDescriptor);
            if (h != -1) {
                if (h == 0) {
                    // The previous map is passed back in, so a repeated joined element is decoded
                    // with the earlier value available.
                    map = (Map) composite.decodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), map);
                    i = 1;
                } else {
                    Checks.throwUnknownFieldIndex(h);
                    return null;
                }
            } else {
                z = false;
            }
        }
        // The composite decoder is closed only after the loop has consumed the last element.
        composite.endStructure(serialDescriptor);
        return new MatrixJoinedMembersResponse(i, map);
    }
    @Override
    public final void serialize(Encoder encoder, Object obj) {
        MatrixJoinedMembersResponse response = (MatrixJoinedMembersResponse) obj;
        response.getClass();
        Map map = response.joined;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] serializers = MatrixJoinedMembersResponse.childSerializers;
        // the empty default is only written when the format asks for defaults
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || !Checks.equal(map, kotlin.collections.MapsKt.emptyMap())) {
            output.encodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), map);
        }
        output.endStructure(serialDescriptor);
    }
    static {
        // Declares one element, joined, with the flag true; index 0 in deserialize and serialize refers to it.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixJoinedMembersResponse", INSTANCE, 1);
        desc.addElement("joined", true);
        descriptor = desc;
    }
}
