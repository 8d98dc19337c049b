/*
 * Converts StrippedStateEvent to and from a four-field structure: required type and sender
 * strings, an optional nullable state_key and an optional content JSON object. Deserialize gathers
 * fields in any order into locals plus a presence mask for the StrippedStateEvent constructor.
 * Serialize always writes type and sender; it writes state_key only when non-null and content only
 * when non-empty, unless the encoder asks for defaults.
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
import kotlinx.serialization.json.JsonObject;

public final class MatrixStrippedStateEventSerializer implements GeneratedSerializer {
    public static final MatrixStrippedStateEventSerializer INSTANCE = new MatrixStrippedStateEventSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order must match the indexes: 0 type, 1 nullable state_key, 2 sender, 3 content as a
        // JsonObject.
        return new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, JsonObject.Companion.serializer()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        // Presence mask: bit 0 is type, bit 1 state_key, bit 2 sender and bit 3 content; e.g.
        // input with type, sender and content gives 1|4|8 = 13.
        int i = 0;
        // The local names do not follow index order: str3 holds type, str2 holds state_key and str
        // holds sender.
        String str = null;
        String str2 = null;
        String str3 = null;
        JsonObject eventContent = null;
        boolean z = true;
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (decodeElementIndex == -1) {
                z = false;
            } else if (decodeElementIndex == 0) {
                str3 = beginStructure.decodeStringElement(descriptor2, 0);
                i |= 1;
            } else if (decodeElementIndex == 1) {
                str2 = (String) beginStructure.decodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, str2);
                i |= 2;
            } else if (decodeElementIndex == 2) {
                str = beginStructure.decodeStringElement(descriptor2, 2);
                i |= 4;
            } else if (decodeElementIndex == 3) {
                eventContent = (JsonObject) beginStructure.decodeSerializableElement(descriptor2, 3, JsonObject.Companion.serializer(), eventContent);
                i |= 8;
            } else {
                // Any index above 3 is handed to Checks.throwUnknownFieldIndex; the null return is
                // reached only if that call returns.
                Checks.throwUnknownFieldIndex(decodeElementIndex);
                return null;
            }
        }
        beginStructure.endStructure(descriptor2);
        // The constructor order is mask, type, state_key, sender, content.
        return new StrippedStateEvent(i, str3, str2, str, eventContent);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        StrippedStateEvent value = (StrippedStateEvent) obj;
        value.getClass();
        SerialDescriptor descriptor2 = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        String str = value.stateKey;
        JsonObject eventContent = value.content;
        beginStructure.encodeStringElement(descriptor2, 0, value.type);
        // state_key is skipped when null unless the encoder asks for defaults.
        if (beginStructure.shouldEncodeElementDefault(descriptor2, 1) || str != null) {
            beginStructure.encodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, str);
        }
        beginStructure.encodeStringElement(descriptor2, 2, value.sender);
        // content is skipped when it equals an empty JsonObject unless defaults are requested;
        // e.g. {} is left out and {"a":1} is written.
        if (beginStructure.shouldEncodeElementDefault(descriptor2, 3) || !Coroutines.areEqual(eventContent, new JsonObject(kotlin.collections.MapsKt.emptyMap()))) {
            beginStructure.encodeSerializableElement(descriptor2, 3, JsonObject.Companion.serializer(), eventContent);
        }
        beginStructure.endStructure(descriptor2);
    }

    static {
        // The false and true flags mark type and sender as required and state_key and content as
        // optional.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixStrippedStateEvent", INSTANCE, 4);
        pluginDescriptor.addElement("type", false);
        pluginDescriptor.addElement("state_key", true);
        pluginDescriptor.addElement("sender", false);
        pluginDescriptor.addElement("content", true);
        descriptor = pluginDescriptor;
    }
}
