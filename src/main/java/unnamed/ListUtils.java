package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Merged static list helpers; each hands on to kotlin.collections. Only the members called are here. */
public final class ListUtils {
    private ListUtils() {
    }

    // new group:
    public static ArrayList plus(Collection first, Iterable second) {
        return new ArrayList(CollectionsKt.plus(first, second));
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    // media2:
    /** A snapshot of the collection to iterate while the original changes. */
    public static Iterable toIterable(Collection items) {
        return new ArrayList(items);
    }

    // formatted messages (MessageBodyParser):
    public static boolean contains(Iterable items, Object element) {
        return CollectionsKt.contains(items, element);
    }

    public static Object lastOrNull(List items) {
        return CollectionsKt.lastOrNull(items);
    }

    public static Comparable min(Iterable items) {
        return (Comparable) CollectionsKt.minWithOrNull(items, java.util.Comparator.naturalOrder());
    }

    /** joinToString: prefix and postfix empty when null, no limit; mask marks the defaulted arguments. */
    public static String join(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            kotlin.jvm.functions.Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }

    public static Object firstOrNull(List items) {
        return CollectionsKt.firstOrNull(items);
    }

    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            kotlin.jvm.functions.Function1 transform, int mask) {
        return join(items, separator, prefix, postfix, transform, mask);
    }
}
