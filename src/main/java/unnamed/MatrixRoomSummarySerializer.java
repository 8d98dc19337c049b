/*
 * Converts a room summary to and from its serial form through three optional elements under dotted
 * m.* keys: a nullable list of strings and two nullable integers. deserialize collects elements in
 * any order, sets one bit per element seen, and passes the mask with the values to the
 * MatrixRoomSummary constructor. serialize writes back only the non-null fields unless the encoder
 * asks for defaults. The static descriptor and the HEROES list serializer are shared by both
 * directions.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

/**
 * Serializer for MatrixRoomSummary: m.heroes (0), m.joined_member_count (1) and
 * m.invited_member_count (2), all optional and nullable.
 */
public final class MatrixRoomSummarySerializer implements GeneratedSerializer {
    public static final MatrixRoomSummarySerializer INSTANCE = new MatrixRoomSummarySerializer();
    private static final SerialDescriptor descriptor;
    /**
     * One list-of-strings serializer, reused when decoding and encoding m.heroes and wrapped as
     * nullable for childSerializers.
     */
    private static final KSerializer HEROES = BuiltinSerializersKt.ListSerializer(StringSerializer.INSTANCE);

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixRoomSummary", INSTANCE, 3);
        // Marked optional (true) like the two counts, so a summary that sends only some keys
        // decodes without a missing-field error.
        generatedDescriptor.addElement("m.heroes", true);
        generatedDescriptor.addElement("m.joined_member_count", true);
        generatedDescriptor.addElement("m.invited_member_count", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer nullableInt = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
        // Entries line up with element indexes 0, 1 and 2, and the two counts share one nullable
        // Int serializer.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(HEROES), nullableInt, nullableInt};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Bits: 1 m.heroes, 2 m.joined_member_count, 4 m.invited_member_count.
        int seen = 0;
        List heroes = null;
        Integer joinedCount = null;
        Integer invitedCount = null;
        while (true) {
            // Returns -1 at the end of the object. For {"m.invited_member_count": 3} the loop sees
            // index 2 once, sets invitedCount = 3 and seen = 4, then breaks.
            int index = input.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                break;
            } else if (index == 0) {
                heroes = (List) input.decodeNullableSerializableElement(serialDescriptor, 0, HEROES, heroes);
                seen |= 1;
            } else if (index == 1) {
                joinedCount = (Integer) input.decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, joinedCount);
                seen |= 2;
            } else if (index == 2) {
                invitedCount = (Integer) input.decodeNullableSerializableElement(serialDescriptor, 2, IntSerializer.INSTANCE, invitedCount);
                seen |= 4;
            } else {
                // Any index other than -1, 0, 1 or 2 goes to Checks.throwUnknownFieldIndex.
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }
        input.endStructure(serialDescriptor);
        return new MatrixRoomSummary(seen, heroes, joinedCount, invitedCount);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        MatrixRoomSummary self = (MatrixRoomSummary) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // A null field is skipped unless defaults are wanted, so heroes null with joinedCount 5
        // writes only m.joined_member_count.
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || self.heroes != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 0, HEROES, self.heroes);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 1) || self.joinedCount != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, self.joinedCount);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 2) || self.invitedCount != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 2, IntSerializer.INSTANCE, self.invitedCount);
        }
        output.endStructure(serialDescriptor);
    }
}
