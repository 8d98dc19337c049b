package unnamed;

import kotlin.jvm.functions.Function1;

/** The key a people list is sorted by; kind 2: the person's display name. */
public final class SortKeySelector implements Function1<Object, Object> {
    public final byte kind;

    public SortKeySelector(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        return ((FoundUser) item).displayName;
    }
}
