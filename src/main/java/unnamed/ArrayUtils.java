package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Merged static array helpers; each hands on to kotlin.collections. Only the members called are here. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    // new group:
    public static List listOf(Object[] items) {
        return CollectionsKt.listOf(items);
    }
}
