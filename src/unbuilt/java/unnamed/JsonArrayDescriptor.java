/*
 * Describes a JSON array to the serialization runtime by wrapping the list descriptor built over
 * the JSON element serializer's descriptor. The serial name, kind, element count, nullability,
 * inline flag and annotations are fixed here. Element names, indexes and descriptors are forwarded
 * to the wrapped list descriptor. One shared INSTANCE is exposed.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class JsonArrayDescriptor implements SerialDescriptor {
    public static final JsonArrayDescriptor INSTANCE = new JsonArrayDescriptor();
    public static final String serialName = "kotlinx.serialization.json.JsonArray";
    public final ArrayListTypeToken original;

    public JsonArrayDescriptor() {
        ElementSerializer source = ElementSerializer.INSTANCE;
        // requireNonNull fails construction if the element serializer returns no descriptor.
        this.original = new ArrayListTypeToken(Objects.requireNonNull(source.getDescriptor()));
    }

    @Override
    public final int getElementIndex(String s) {
        s.getClass();
        return original.getElementIndex(s);
    }

    @Override
    public final String getSerialName() {
        return serialName;
    }

    @Override
    public final KotlinHelpers getKind() {
        return StructureKinds.LIST;
    }

    @Override
    public final int getElementsCount() {
        // A list is described with one element slot, the repeated element type.
        return 1;
    }

    @Override
    public final String getElementName(int i) {
        return original.getElementName(i);
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final List getAnnotations() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final List getElementAnnotations(int i) {
        // The wrapped descriptor is still called with i, so anything it throws for that index
        // propagates, but its result is discarded and an empty list is returned.
        original.getElementAnnotations(i);
        return EmptyList.INSTANCE;
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int i) {
        return original.getElementDescriptor(i);
    }

    @Override
    public final boolean isElementOptional(int i) {
        // As with annotations, the wrapped call can still throw for i, but the answer here is
        // always false.
        original.isElementOptional(i);
        return false;
    }
}
