package unnamed;

import java.util.List;

public final class MatrixStrippedStateList {
    public static final MatrixStrippedStateListCompanion Companion = new MatrixStrippedStateListCompanion();
    /**
     * The child serializer is built lazily on first use. PUBLICATION mode lets racing first calls
     * each build one, but only a single value is kept.
     */
    public static final Lazy[] childSerializers;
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
        // equals and hashCode depend on events alone.
        return this.events.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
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
        ChildSerializerFactory factory = new ChildSerializerFactory((byte) 18);
        childSerializers = new Lazy[]{KotlinSupport.lazy(LazyThreadSafetyMode.PUBLICATION, factory)};
    }

    /**
     * If bit 0 is unset, events becomes an empty list rather than null, whatever list was passed.
     */
    public MatrixStrippedStateList(int i, List list) {
        if ((i & 1) == 0) {
            this.events = EmptyList.INSTANCE;
        } else {
            this.events = list;
        }
    }
}
