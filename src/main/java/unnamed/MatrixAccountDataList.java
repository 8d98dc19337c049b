package unnamed;

import java.util.List;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

/** The account_data section of a sync: {events: [MatrixAccountDataEvent]}. */
public final class MatrixAccountDataList {
    public static final Companion Companion = new Companion();
    /** One entry per property: events, a list of MatrixAccountDataEvent. */
    public static final kotlin.Lazy[] childSerializers = new kotlin.Lazy[]{
            LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.ListSerializer(MatrixAccountDataEventSerializer.INSTANCE))
    };
    public final List events;

    /** Bit 1 of seen marks events as present; absent events give an empty list. */
    public MatrixAccountDataList(int seen, List events) {
        this.events = (seen & 1) == 0 ? kotlin.collections.CollectionsKt.emptyList() : events;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof MatrixAccountDataList && Checks.areEqual(this.events, ((MatrixAccountDataList) other).events);
    }

    @Override
    public final int hashCode() {
        return this.events.hashCode();
    }

    @Override
    public final String toString() {
        return "MatrixAccountDataList(events=" + this.events + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return MatrixAccountDataListSerializer.instance;
        }
    }
}
