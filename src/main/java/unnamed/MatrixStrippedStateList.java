/*
 * Wrapper around a list of stripped state events, with value equality, hashing and text form. A
 * lazily built list serializer is kept for that single field. The mask constructor used on decode
 * puts in an empty list when the field was absent.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.util.List;

public final class MatrixStrippedStateList {
    public static final MatrixStrippedStateListCompanion Companion = new MatrixStrippedStateListCompanion();
    public static final kotlin.Lazy[] childSerializers;
    public final List events;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MatrixStrippedStateList(events=");
        sb.append(this.events);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        return this.events.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal and any other type is unequal; otherwise the two lists
        // decide.
        if (this != obj) {
            if (obj instanceof MatrixStrippedStateList) {
                if (!KotlinHelpers.areEqual(this.events, ((MatrixStrippedStateList) obj).events)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    static {
        kotlin.jvm.functions.Function0 factory = () -> BuiltinSerializersKt.ListSerializer(MatrixStrippedStateEventSerializer.INSTANCE);
        // In PUBLICATION mode the factory may run more than once under contention, but every
        // reader gets the first stored serializer.
        childSerializers = new kotlin.Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, factory)};
    }

    public MatrixStrippedStateList(int i, List list) {
        // A clear bit 0 means events was missing from the input, so an empty list is used instead
        // of null.
        if ((i & 1) == 0) {
            this.events = kotlin.collections.CollectionsKt.emptyList();
        } else {
            this.events = list;
        }
    }
}
