/*
 * kotlinx.serialization serializer for a profile response with two optional, nullable strings,
 * displayname and avatar_url. deserialize loops over element indexes and records the fields it saw
 * in a bitmask, which it passes to the MatrixUserProfileResponse constructor. serialize writes a
 * field only when it is non-null or when the encoder asks for defaults. Index 0 must mean
 * displayname and index 1 avatar_url in the descriptor, in childSerializers, in deserialize and in
 * serialize alike.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class MatrixUserProfileResponseSerializer implements GeneratedSerializer {
    public static final MatrixUserProfileResponseSerializer INSTANCE = new MatrixUserProfileResponseSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The element count of 2 must equal the number of addElement calls; the true flag marks an
        // element optional, so input may omit it.
        PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixUserProfileResponse", INSTANCE, 2);
        builder.addElement("displayname", true);
        builder.addElement("avatar_url", true);
        descriptor = builder;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer str = StringSerializer.INSTANCE;
        // Entries follow the element index order and allow null for both fields.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(str), BuiltinSerializersKt.getNullable(str)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = MatrixUserProfileResponseSerializer.descriptor;
        CompositeDecoder reader = decoder.beginStructure(descriptor);
        String displayname = null;
        String avatarUrl = null;
        // Bit 0 records displayname and bit 1 avatar_url; input holding only avatar_url leaves
        // seen at 2.
        int seen = 0;
        boolean hasMore = true;

        while (hasMore) {
            int index = reader.decodeElementIndex(descriptor);
            // -1 is CompositeDecoder.DECODE_DONE, meaning no elements remain.
            if (index == -1) {
                hasMore = false;
            } else if (index == 0) {
                displayname = (String) reader.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, displayname);
                seen |= 1;
            } else if (index == 1) {
                avatarUrl = (String) reader.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, avatarUrl);
                seen |= 2;
            } else {
                // Any other index is passed to Checks.throwUnknownFieldIndex and leaves before
                // endStructure.
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }

        reader.endStructure(descriptor);
        return new MatrixUserProfileResponse(seen, displayname, avatarUrl);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        MatrixUserProfileResponse obj = (MatrixUserProfileResponse) value;
        // Calling getClass on a null value throws NullPointerException before any encoding starts.
        obj.getClass();
        String avatarUrl = obj.avatarUrl;
        String displayname = obj.displayname;
        SerialDescriptor descriptor = MatrixUserProfileResponseSerializer.descriptor;
        CompositeEncoder enc = encoder.beginStructure(descriptor);

        // A null field counts as the default and is left out unless the encoder asks for defaults,
        // so a null displayname yields output with only avatar_url.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || displayname != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, displayname);
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || avatarUrl != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, avatarUrl);
        }

        enc.endStructure(descriptor);
    }
}
