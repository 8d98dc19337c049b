/*
 * Reads and writes AuthFlowsResponse through kotlinx.serialization with a fixed two-element
 * descriptor. deserialize collects each element the input holds into a local, records it in a bit
 * mask, and passes the mask to the response's seen-mask constructor. serialize writes each field
 * back, leaving out null ones unless the format asks for defaults.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for AuthFlowsResponse: 0 flows (optional), 1 session (optional).
 */
public final class AuthFlowsResponseSerializer implements GeneratedSerializer {
    public static final AuthFlowsResponseSerializer INSTANCE = new AuthFlowsResponseSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The serial name fixes the class name the format sees; the true flag marks each element
        // optional, so input without that key still decodes.
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.AuthFlowsResponse", INSTANCE, 2);
        generated.addElement("flows", true);
        generated.addElement("session", true);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Both children are nullable: the flows list of UiaaFlow entries and the session string,
        // in descriptor index order.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(BuiltinSerializersKt.ListSerializer(UiaaFlowSerializer.INSTANCE)), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        int seen = 0;
        java.util.List flows = null;
        String session = null;
        // decodeElementIndex returns -1 once the structure has no more elements; until then each
        // index read sets its bit, 1 for flows and 2 for session.
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    // The current value is passed as the old value, so a key that appears twice
                    // leaves the later decoded value.
                    flows = (java.util.List) input.decodeNullableSerializableElement(descriptor, 0, BuiltinSerializersKt.ListSerializer(UiaaFlowSerializer.INSTANCE), flows);
                    seen |= 1;
                    break;
                case 1:
                    session = (String) input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, session);
                    seen |= 2;
                    break;
                default:
                    // Any index beyond the two declared elements is handed to
                    // Checks.throwUnknownFieldIndex.
                    Checks.throwUnknownFieldIndex(index);
            }
        }
        input.endStructure(descriptor);
        // An element never read keeps its bit clear, so the constructor stores null for it; input
        // with only session gives seen 2 and flows null.
        return new AuthFlowsResponse(seen, flows, session);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        AuthFlowsResponse self = (AuthFlowsResponse) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // A null field is skipped unless the format asks to encode defaults, so by default a null
        // flows list or session writes no key at all.
        if (output.shouldEncodeElementDefault(descriptor, 0) || self.flows != null) {
            output.encodeNullableSerializableElement(descriptor, 0, BuiltinSerializersKt.ListSerializer(UiaaFlowSerializer.INSTANCE), self.flows);
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || self.session != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, self.session);
        }
        output.endStructure(descriptor);
    }
}
