package unnamed;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

/**
 * Orders a people list; the kind picks how: 2 by the key source (a SortKeySelector) gives,
 * ignoring case; 3 by source (a comparator), ties by user id so the order is stable.
 */
public final class SortComparator implements Comparator<Object> {
    public final Object source;
    public final byte kind;

    public SortComparator(Object source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final int compare(Object a, Object b) {
        if (kind == 2) {
            Function1<Object, Object> key = (Function1<Object, Object>) source;
            return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(key.invoke(a)), String.valueOf(key.invoke(b)));
        }
        int order = ((Comparator<Object>) source).compare(a, b);
        return order != 0 ? order : ((FoundUser) a).userId.compareTo(((FoundUser) b).userId);
    }
}
