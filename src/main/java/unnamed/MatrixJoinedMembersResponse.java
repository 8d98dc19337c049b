/*
 * Response holding a map of joined members keyed by string, with value equality, hashing and text
 * form. The static block prepares a lazily built map serializer for that one field. The mask
 * constructor used on decode substitutes an empty map when the field was absent.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.Map;

public final class MatrixJoinedMembersResponse {
    public static final MatrixJoinedMembersResponseCompanion Companion = new MatrixJoinedMembersResponseCompanion();
    public static final kotlin.Lazy[] childSerializers;
    public final Map joined;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MatrixJoinedMembersResponse(joined=");
        sb.append(this.joined);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        return this.joined.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal and any other type is unequal; otherwise the two maps
        // decide.
        if (this != obj) {
            if (obj instanceof MatrixJoinedMembersResponse) {
                if (!KotlinHelpers.areEqual(this.joined, ((MatrixJoinedMembersResponse) obj).joined)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    static {
        kotlin.jvm.functions.Function0 factory = () -> BuiltinSerializersKt.MapSerializer(StringSerializer.INSTANCE, MatrixJoinedMemberInfoSerializer.INSTANCE);
        // PUBLICATION mode lets concurrent first readers each run the factory, but all of them see
        // the first value stored, so the map serializer is built on first use rather than at class
        // load.
        childSerializers = new kotlin.Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, factory)};
    }

    public MatrixJoinedMembersResponse(int i, Map map) {
        // A clear bit 0 means joined was missing from the input, and an empty map is used so the
        // field is not null in that case.
        if ((i & 1) == 0) {
            this.joined = kotlin.collections.MapsKt.emptyMap();
        } else {
            this.joined = map;
        }
    }
}
