/*
 * Converts CreateDirectRoomRequestBody to and from a three-field structure (is_direct, preset,
 * invite) for kotlinx.serialization. The static descriptor fixes the wire names and indexes, and
 * childSerializers, deserialize and serialize all follow the same order 0 to 2. The serializer for
 * the invite list is taken lazily from index 2 of the body class's childSerializers array.
 * Deserialize accepts fields in whatever order the format yields them and passes a bitmask of the
 * fields it saw to the body constructor.
 */
package unnamed;

import java.util.List;

import kotlin.Lazy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class CreateDirectRoomRequestBodySerializer implements GeneratedSerializer {
    public static final CreateDirectRoomRequestBodySerializer INSTANCE = new CreateDirectRoomRequestBodySerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] lazyArr = CreateDirectRoomRequestBody.childSerializers;
        // Array order must match the descriptor indexes: 0 boolean, 1 string, 2 the invite list
        // serializer.
        return new KSerializer[]{BooleanSerializer.INSTANCE, StringSerializer.INSTANCE, (KSerializer) lazyArr[2].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        Lazy[] lazyArr = CreateDirectRoomRequestBody.childSerializers;
        // Bitmask of fields seen: bit 0 is is_direct, bit 1 is preset and bit 2 is invite; e.g.
        // input holding only is_direct and invite gives 1|4 = 5.
        int i = 0;
        boolean z = true;
        boolean isDirect = false;
        String preset = null;
        List list = null;
        // Loops until decodeElementIndex returns -1 (DECODE_DONE); a field absent from the input
        // keeps its initial false or null, with its bit unset.
        while (z) {
            int elementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (elementIndex == -1) {
                z = false;
            } else if (elementIndex == 0) {
                isDirect = beginStructure.decodeBooleanElement(descriptor2, 0);
                i |= 1;
            } else if (elementIndex == 1) {
                preset = beginStructure.decodeStringElement(descriptor2, 1);
                i |= 2;
            } else if (elementIndex == 2) {
                list = (List) beginStructure.decodeSerializableElement(descriptor2, 2, (KSerializer) lazyArr[2].getValue(), list);
                i |= 4;
            } else {
                // An index outside 0..2 is handed to Checks.throwUnknownFieldIndex; the null
                // return is reached only if that call returns.
                Checks.throwUnknownFieldIndex(elementIndex);
                return null;
            }
        }
        beginStructure.endStructure(descriptor2);
        // The constructor takes the mask first, then preset, invite and isDirect, which is not the
        // index order.
        return new CreateDirectRoomRequestBody(i, preset, list, isDirect);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        CreateDirectRoomRequestBody value = (CreateDirectRoomRequestBody) obj;
        value.getClass();
        SerialDescriptor descriptor2 = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        Lazy[] lazyArr = CreateDirectRoomRequestBody.childSerializers;
        List list = value.invite;
        // All three fields are written in index order with no default check, since the descriptor
        // marks none of them optional.
        beginStructure.encodeBooleanElement(descriptor2, 0, value.isDirect);
        beginStructure.encodeStringElement(descriptor2, 1, value.preset);
        beginStructure.encodeSerializableElement(descriptor2, 2, (KSerializer) lazyArr[2].getValue(), list);
        beginStructure.endStructure(descriptor2);
    }

    static {
        // The serial name and element names here are the keys seen on the wire; the false argument
        // to addElement marks each element as not optional.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.CreateDirectRoomRequestBody", INSTANCE, 3);
        pluginDescriptor.addElement("is_direct", false);
        pluginDescriptor.addElement("preset", false);
        pluginDescriptor.addElement("invite", false);
        descriptor = pluginDescriptor;
    }
}
