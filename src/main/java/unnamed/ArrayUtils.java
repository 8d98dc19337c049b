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

    // formatted messages (MessageBodyParser): the size to start a list with (the default unless a collection).
    public static int sizeOrDefault(Iterable items, int fallback) {
        return items instanceof java.util.Collection ? ((java.util.Collection) items).size() : fallback;
    }
}
