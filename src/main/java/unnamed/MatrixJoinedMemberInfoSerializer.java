/*
 * Converts MembershipUpdate to and from a two-field structure whose display_name and avatar_url
 * are nullable strings marked optional in the descriptor. Deserialize collects whichever fields
 * appear and passes a presence mask to the MembershipUpdate constructor. Serialize writes a field
 * only when it is non-null or when the encoder asks for default values to be written.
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
import kotlinx.serialization.internal.StringSerializer;

public final class MatrixJoinedMemberInfoSerializer implements GeneratedSerializer {
    public static final MatrixJoinedMemberInfoSerializer INSTANCE = new MatrixJoinedMemberInfoSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Both children are nullable strings, matching index 0 display_name and index 1
        // avatar_url.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        // Presence mask: bit 0 is display_name and bit 1 is avatar_url; e.g. input holding only
        // avatar_url gives 2. A field given explicitly as null still sets its bit.
        int i = 0;
        String str = null;
        boolean z = true;
        String str2 = null;
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (decodeElementIndex != -1) {
                if (decodeElementIndex == 0) {
                    str2 = (String) beginStructure.decodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, str2);
                    i |= 1;
                } else if (decodeElementIndex == 1) {
                    str = (String) beginStructure.decodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, str);
                    i |= 2;
                } else {
                    // Any index above 1 is handed to Checks.throwUnknownFieldIndex; the null
                    // return is reached only if that call returns.
                    Checks.throwUnknownFieldIndex(decodeElementIndex);
                    return null;
                }
            } else {
                z = false;
            }
        }
        beginStructure.endStructure(descriptor2);
        // The constructor order is mask, display_name (str2), then avatar_url (str); the local
        // names run opposite to the indexes.
        return new MembershipUpdate(i, str2, str);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        MembershipUpdate value = (MembershipUpdate) obj;
        value.getClass();
        SerialDescriptor descriptor2 = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        String str = value.avatarUrl;
        String str2 = value.displayName;
        // A null field is left out unless shouldEncodeElementDefault returns true; e.g. a null
        // displayName with a set avatarUrl writes only avatar_url.
        if (beginStructure.shouldEncodeElementDefault(descriptor2, 0) || str2 != null) {
            beginStructure.encodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, str2);
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor2, 1) || str != null) {
            beginStructure.encodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, str);
        }
        beginStructure.endStructure(descriptor2);
    }

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixJoinedMemberInfo", INSTANCE, 2);
        // true marks the element optional, so input that lacks it still decodes, with its value
        // left null.
        pluginDescriptor.addElement("display_name", true);
        pluginDescriptor.addElement("avatar_url", true);
        descriptor = pluginDescriptor;
    }
}
