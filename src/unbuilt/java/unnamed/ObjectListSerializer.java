/*
 * Serializer that converts a PersonList to and from a JSON array, handing each element to
 * ElementSerializer. Both directions first require JSON-specific encoder or decoder types.
 * Decoding builds a list through ElementListSerializer and wraps it. Encoding writes each element
 * with its index inside one collection structure.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ObjectListSerializer implements Serializer {
    public static final ObjectListSerializer INSTANCE;
    public static final JsonArrayDescriptor DESCRIPTOR;

    static {
        ObjectListSerializer objectListSerializer = new ObjectListSerializer();
        INSTANCE = objectListSerializer;
        DESCRIPTOR = JsonArrayDescriptor.INSTANCE;
    }

    @Override
    public final Object deserialize(PrimitiveValue decoder) {
        Errors.requireJsonDecoder(decoder);
        ElementSerializer serializer = ElementSerializer.INSTANCE;
        List list = (List) new ElementListSerializer(serializer).decodeList(decoder);
        return new PersonList(list);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder2 encoder, Object fieldValue) {
        Collection fieldValue2 = (PersonList) fieldValue;
        fieldValue2.getClass();
        Errors.requireJsonEncoder(encoder);
        Serializer fieldTypeSerializer = ElementSerializer.INSTANCE;

        // The same array token, built from the element descriptor, is passed to beginCollection,
        // every encodeElement and endStructure.
        ArrayListTypeToken arrayListTypeToken = new ArrayListTypeToken(Objects.requireNonNull(fieldTypeSerializer.getDescriptor()));
        int elementsCount = fieldValue2.size();
        Encoder2 composite = encoder.beginCollection(arrayListTypeToken);
        Iterator iterator = fieldValue2.iterator();

        // Loops by the size read before iteration, so an empty list opens and closes an empty
        // array.
        for (int index = 0; index < elementsCount; index++) {
            Object current = iterator.next();
            composite.encodeElement(arrayListTypeToken, index, fieldTypeSerializer, current);
        }

        composite.endStructure(arrayListTypeToken);
    }
}
