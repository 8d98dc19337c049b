/*
 * Carries a paged result made of two optional strings, start and end, and a chunk of raw events.
 * The mask-driven constructor fills each absent property with a default: null for the strings and
 * an empty list for the chunk. equals, hashCode and toString all take the three fields in
 * declaration order. childSerializers is indexed by property position, so only the chunk slot
 * holds a serializer.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.util.List;

public final class MatrixMessagesResponse {

    public final String start;

    public final String end;

    public final List chunk;

    /**
     * The null slots mean start and end need no extra serializer here. The chunk slot builds its
     * list serializer lazily and keeps the first one published.
     */
    public static final kotlin.Lazy[] childSerializers = new kotlin.Lazy[]{
            null,
            null,
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    () -> BuiltinSerializersKt.ListSerializer(MatrixRawEventSerializer.INSTANCE)
            )
    };

    public static final MatrixMessagesResponseCompanion Companion = new MatrixMessagesResponseCompanion();

    /**
     * Bits of seen: 1 for start, 2 for end, 4 for chunk. A clear bit means the argument is
     * ignored: start or end becomes null, and chunk becomes an empty list.
     */
    public MatrixMessagesResponse(
            int seen,
            String start,
            String end,
            List chunk
    ) {
        if ((seen & 1) == 0) {
            this.start = null;
        } else {
            this.start = start;
        }

        if ((seen & 2) == 0) {
            this.end = null;
        } else {
            this.end = end;
        }

        // A clear bit 4 yields an empty list rather than null, so hashCode can call
        // chunk.hashCode() unguarded. When the bit is set, the caller must pass a non-null list.
        if ((seen & 4) == 0) {
            this.chunk = kotlin.collections.CollectionsKt.emptyList();
        } else {
            this.chunk = chunk;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MatrixMessagesResponse)) {
            return false;
        } else {
            MatrixMessagesResponse that = (MatrixMessagesResponse)other;
            if (!vw.d(this.start, that.start)) {
                return false;
            } else if (!vw.d(this.end, that.end)) {
                return false;
            } else {
                return vw.d(this.chunk, that.chunk);
            }
        }
    }

    @Override
    public final int hashCode() {
        // This is a 31-multiplier combination in which a null string counts as 0. For example,
        // with start and end both null the result is (0*31+0)*31 + chunk.hashCode(), which is just
        // the chunk's hash.
        int result = (this.start == null ? 0 : this.start.hashCode()) * 31;
        int result2 = (result + (this.end == null ? 0 : this.end.hashCode())) * 31;
        return result2 + this.chunk.hashCode();
    }

    @Override
    public final String toString() {
        return "MatrixMessagesResponse(start=" + this.start + ", end=" + this.end + ", chunk=" + this.chunk + ")";
    }

}
