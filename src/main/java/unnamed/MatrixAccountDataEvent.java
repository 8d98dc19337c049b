/*
 * Account-data event made of a type string and a JSON object content, with value equality, hashing
 * and text form. The mask constructor takes presence bits from deserialization: type is required,
 * and content falls back to an empty JSON object when it is absent.
 */
package unnamed;

import kotlinx.serialization.json.JsonObject;

public final class MatrixAccountDataEvent {
    public static final MatrixAccountDataEventCompanion Companion = new MatrixAccountDataEventCompanion();
    public final String type;
    public final JsonObject content;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MatrixAccountDataEvent(type=");
        sb.append(this.type);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // The type hash times 31 plus the content hash, following the same field order that equals
        // uses.
        return this.content.hashCode() + (this.type.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatrixAccountDataEvent)) {
            return false;
        }
        MatrixAccountDataEvent matrixAccountDataEvent = (MatrixAccountDataEvent) obj;
        if (!KotlinHelpers.areEqual(this.type, matrixAccountDataEvent.type)) {
            return false;
        }
        if (!KotlinHelpers.areEqual(this.content, matrixAccountDataEvent.content)) {
            return false;
        }
        return true;
    }

    public MatrixAccountDataEvent(int i, String str, JsonObject jsonObjectMap) {
        // Bit 0 is type and must be set, so a mask of 2 (content only) fails here and reports
        // against the serializer's descriptor.
        if (1 != (i & 1)) {
            KotlinHelpers.throwMissingFieldException(i, 1, MatrixAccountDataEventSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.type = str;
        // Bit 1 is content; with mask 1 the content becomes an empty JSON object, so an omitted
        // content reads as {} rather than null.
        if ((i & 2) == 0) {
            this.content = new JsonObject(kotlin.collections.MapsKt.emptyMap());
        } else {
            this.content = jsonObjectMap;
        }
    }
}
